/*
 * Hosts the aggregation configuration screen. On creation it inflates the layout and places a new
 * AggregationConfigurationFragment in the container given by fragmentContainerId. Back presses pop
 * the fragment back stack and finish the activity only when the stack is empty. Results from
 * launched screens either finish with an OK result after a connection is added, or invalidate the
 * account cache after a connection is configured.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.configuration

import android.content.Intent
import android.os.Bundle

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.configuration.configuration.AggregationConfigurationFragment
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.cache.invalidateAccountCache
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.finishWithResult
import fr.lantabex.pulsar.sdk.utils.navigation.FragmentNavigator

import org.koin.android.ext.android.inject

class AggregationConfigurationActivity : AbstractActivity(), FragmentNavigator {

    private val cacheManager: CacheManager by inject()

    override val fragmentContainerId: Int = R.id.aggregation_configuration_container

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_aggregation_configuration)
        replaceFragment(AggregationConfigurationFragment.newInstance())
    }

    override fun handleBack() {
        // An empty back stack means the first fragment is showing, so back leaves the activity
        // instead of popping.
        if (supportFragmentManager.backStackEntryCount < 1) {
            finishWithResult()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request and result pairs matching neither check are ignored.
        when {
            AccountIntentHelper.isIntentAddConnectionSuccess(requestCode, resultCode) -> {
                finishWithResult(isResultOK = true)
            }

            AccountIntentHelper.isIntentConfigureConnectionSuccess(requestCode, resultCode) -> {
                // Unlike the add case, the activity stays open here.
                cacheManager.invalidateAccountCache()
            }
        }
    }
}
