/*
 * Hosts the consumption summary screen. It inflates its binding and, when the launching intent
 * yields an account number, puts a summary fragment built for that account into the container.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary

import android.os.Bundle
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionConsumptionSummaryActivityBinding
import fr.lantabex.pulsar.internationaloptionred.ui.controller.accountNumberFrom
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment

class InternationalOptionConsumptionSummaryActivity : AbstractActivity() {

    /**
     * Created on first access in `initView`; `NONE` skips locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        InternationalOptionConsumptionSummaryActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        // With no intent or no account number, no fragment is added.
        intent?.accountNumberFrom()?.let { accountNumber ->
            replaceFragment(R.id.r, InternationalOptionConsumptionSummaryFragment.newInstance(accountNumber))
        }
    }
}
