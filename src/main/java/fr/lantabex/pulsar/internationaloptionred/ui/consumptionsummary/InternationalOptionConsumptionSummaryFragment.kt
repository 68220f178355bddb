/*
 * Android screen that shows a mobile option's consumption summary for one account, acting as the
 * passive view of an MVP pair. Koin injects the presenter, building it from the account number
 * stored in the fragment arguments. Taps on the screen go to presenter callbacks. The presenter
 * calls back into the show and open methods to fill texts and meter rows, raise dialogs or
 * navigate. The fragment must be built through newInstance so the account argument exists when the
 * presenter is first read.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.configuration.InternationalOptionParams
import fr.lantabex.pulsar.internationaloptionred.configuration.findInternationalOptionConfiguration
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionConsumptionSummaryFragmentBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionConsumptionMeter
import fr.lantabex.pulsar.internationaloptionred.ui.adapter.ConsumptionMeterAdapter
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openChoice
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openMain
import fr.lantabex.pulsar.sdk.configuration.getParameterValue
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openWebView
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.android.launchUrl
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialogFromRes
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialogFromTitleRes
import fr.lantabex.pulsar.ui.utils.scrollViewListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class InternationalOptionConsumptionSummaryFragment :
    MvpFragmentRed<InternationalOptionConsumptionSummaryContract.View, InternationalOptionConsumptionSummaryContract.Presenter>(),
    InternationalOptionConsumptionSummaryContract.View {
    /**
     * The binding is tied to the inflated view, so it is only usable between onViewCreated and
     * view destruction.
     */
    private val binding by viewBinding(InternationalOptionConsumptionSummaryFragmentBinding::bind)

    /**
     * The presenter is injected lazily, so the arguments bundle is read on first access. A
     * fragment created without newInstance passes a null account to the presenter factory.
     */
    override val presenter: InternationalOptionConsumptionSummaryContract.Presenter by inject {
        parametersOf(arguments?.getString("SELECTED_ACCOUNT_KEY"))
    }

    companion object {
        /**
         * The account is stored under the same key that the presenter injection reads, so the two
         * strings must stay identical.
         */
        fun newInstance(accountNumber: String) = InternationalOptionConsumptionSummaryFragment().apply {
            arguments = bundleOf("SELECTED_ACCOUNT_KEY" to accountNumber)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is not attached to the container because the fragment manager adds it itself.
        return inflater.inflate(R.layout.h, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar becomes the activity's action bar with an up arrow, so this relies on the
        // host being the compat activity.
        compatActivity.setSupportActionBar(binding.toolbar)
        compatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        with(binding) {
            button.scrollViewListener(scrollView)
            // Each tap is forwarded unchanged to the presenter, which decides what the view shows
            // next.
            firstText.setOnClickListener { presenter.onDetailsClicked() }
            secondText.setOnClickListener { presenter.onClose() }
            button.setOnClickListener { presenter.onRefresh() }
        }
    }

    /**
     * The FAQ address is looked up from configuration on every call rather than cached.
     */
    private fun getFaqUrl() = pulsarConfiguration
        .findInternationalOptionConfiguration()
        .getParameterValue(InternationalOptionParams.FAQ_URL_KEY)

    override fun showLoading() {
        binding.progressBar.show(R.string.S)
    }

    override fun hideLoading() {
        binding.progressBar.hide()
    }

    override fun showOptionDetails(accountNumber: String, currentOptionId: String) {
        // If the fragment is detached, activity is null and the navigation is skipped silently.
        activity?.openChoice(accountNumber, currentOptionId)
    }

    override fun showMention(mention: StringFactory) {
        // The StringFactory is resolved against the current context, and requireContext throws
        // when the fragment is not attached.
        binding.thirdText.text = mention.interpret(requireContext())
    }

    override fun showPeriod(period: StringFactory) {
        binding.fourthText.text = period.interpret(requireContext())
    }

    override fun showMessage(message: StringFactory) {
        createSimpleModalDialog(requireContext(),
            getString(R.string.E),
            message.interpret(requireContext()),
            buttons = DialogButtons.Single(label = getString(R.string.g))
        ).show()
    }

    /**
     * Each call builds a fresh layout manager and adapter, replacing any earlier rows, so an empty
     * list leaves the list blank.
     */
    override fun showConsumptionMeters(consumptionMeterList: List<InternationalOptionConsumptionMeter>) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)

            adapter = GenericRecyclerViewAdapter(
                consumptionMeterList.map {
                    // Each meter model is wrapped in its own item adapter for the generic adapter.
                    ConsumptionMeterAdapter(model = it)
                }
            )
        }
    }

    /**
     * The positive button routes to option cancellation and the negative one to the presenter's
     * link handling. Both dismiss the dialog after notifying the presenter.
     */
    override fun openOptionManagementSelection() {
        createSimpleModalDialogFromRes(requireContext(),
            titleRes = R.string.H,
            positiveAction = DialogButtons.Antagonist(
                positiveLabel = getString(R.string.F),
                positiveAction = {
                    presenter.onOptionCancellationSelected()
                    it.dismiss()
                },
                negativeLabel = getString(R.string.G),
                negativeAction = {
                    presenter.onLinkClicked()
                    it.dismiss()
                },
                true
            )
        ).show()
    }

    /**
     * Confirming calls presenter.onStart and then closes the dialog, while the other button only
     * closes it.
     */
    override fun openInfoSection() {
        createSimpleModalDialogFromRes(requireContext(),
            titleRes = R.string.r,
            messageRes = R.string.s,
            positiveAction = DialogButtons.Antagonist(
                positiveLabel = getString(R.string.t),
                positiveAction = {
                    presenter.onStart()
                    it.dismiss()
                },
                negativeLabel = getString(R.string.c),
                negativeAction = {
                    it.dismiss()
                },
                true
            )
        ).show()
    }

    override fun showContent() {
        // The FAQ page opens in a stateless web view with a header, titled from a string resource.
        openWebView(getFaqUrl(), getString(R.string.q), WebViewType.STATELESS_WEB_VIEW_HEADER)
    }

    override fun openUrl(url: String) {
        // The URL is handed to the context's launchUrl extension rather than loaded in-app.
        requireContext().launchUrl(url)
    }

    override fun displayCancelledSuccessMessage() {
        createSimpleModalDialogFromTitleRes(requireContext(),
            titleRes = R.string.m,
            okButton = DialogButtons.Single(
                label = getString(R.string.g),
                action = {
                    // Restart the main screen in a fresh task
                    activity?.openMain(
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    it.dismiss()
                }
            )
        ).show()
    }
}
