/*
 * Hosts the main screen of the international option flow and shows exactly what its injected
 * presenter tells it to. While the presenter works, the activity shows or hides a progress bar.
 * Once the presenter decides, the activity places one of three fragments into the R.id.r container
 * through displayFragment. initView sets the lazily inflated layout as content, so it has to run
 * before any show method that targets that container.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.main

import android.os.Bundle
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionMainActivityBinding
import fr.lantabex.pulsar.internationaloptionred.ui.accountselection.InternationalOptionAccountSelectionFragment
import fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary.InternationalOptionConsumptionSummaryFragment
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainContract.Presenter
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainContract.View
import fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed.InternationalOptionUnsubscribedFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.displayFragment
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import org.koin.android.ext.android.inject

internal class InternationalOptionMainActivity : MvpActivityRed<View, Presenter>(), View {

    /**
     * Inflated once, on first access. initView must have set binding.root as content before any
     * fragment is displayed into R.id.r.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { InternationalOptionMainActivityBinding.inflate(layoutInflater) }
    override val presenter: Presenter by inject()

    /**
     * The account number reaches the summary fragment only through its newInstance factory
     * argument.
     */
    override fun showConsumptionSummary(accountNumber: String) {
        displayFragment(R.id.r, InternationalOptionConsumptionSummaryFragment.newInstance(accountNumber))
    }

    override fun showLoading() {
        with(binding.progressBar) {
            // The loading label is read from string resources on each call.
            startLoading(getString(R.string.S))
        }
    }

    override fun hideLoading() {
        with(binding.progressBar) {
            stopLoading()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Reading binding here triggers its lazy inflation, and attaching binding.root creates the
        // R.id.r container that later displayFragment calls use.
        setContentView(binding.root)
        setupToolbar(true)
    }

    override fun showAccountSelection() {
        displayFragment(
            R.id.r,
            InternationalOptionAccountSelectionFragment.newInstance()
        )
    }

    override fun showUnsubscribed() {
        displayFragment(R.id.r, InternationalOptionUnsubscribedFragment.create())
    }
}
