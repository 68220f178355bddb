/*
 * Hosts the simulators screen: it sets its view binding as content, shows the toolbar and puts a
 * new simulators fragment in the fragment container.
 */
package fr.lantabex.pulsar.insurancesred.ui.simulation

import android.os.Bundle

import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesSimulationsSimulatorsActivityBinding
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.showFragment

import kotlin.LazyThreadSafetyMode

class InsurancesSimulationsSimulatorsActivity : AbstractActivity() {

    /**
     * NONE skips locking, so the binding should be touched only from the main thread. It is first
     * inflated when initView sets the content.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        InsurancesSimulationsSimulatorsActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)

        // savedInstanceState is not checked, so every initView call puts a fresh fragment instance
        // in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, InsurancesSimulationsSimulatorsFragment.newInstance())
            .commit()
    }
}
