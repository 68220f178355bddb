/*
 * Shows the state of an SMS withdrawal: either the details of a withdrawal in progress or a screen
 * for starting one. The fragment is the passive view of a presenter injected with Koin. On the
 * first resume after its view is created, it reads the SmsWithdrawalInit from its arguments and
 * hands it to the presenter, which then calls back into the show and hide methods below. Click
 * handlers either open other screens through activity extensions or go back through the presenter.
 * Cancelling a withdrawal goes through the presenter, and so does the secret-code button, which
 * leads to EULA validation for setting a PIN.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalCurrentFragmentBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAmount
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openAccountSelection
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openContactAgenciesAndCashMachine
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openEulaValidation
import fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation.SmsWithdrawalEulaValidationTypeEnum
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleInfoModalDialog
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import fr.lantabex.pulsar.ui.utils.linkDockToScrollView
import org.koin.android.ext.android.inject

internal class SmsWithdrawalCurrentFragment :
    MvpFragmentRed<SmsWithdrawalCurrentContract.View, SmsWithdrawalCurrentContract.Presenter>(), SmsWithdrawalCurrentContract.View {

    private val binding by viewBinding(SmsWithdrawalCurrentFragmentBinding::bind)
    override val presenter: SmsWithdrawalCurrentContract.Presenter by inject()

    // Arguments are handed to the presenter only on the first resume after the view was created
    private var argumentsHandled: Boolean = false

    companion object {
        /**
         * Stores the init under the same key that handleArguments reads, so a mismatch there would
         * make handleArguments throw.
         */
        fun newInstance(smsWithdrawalInit: SmsWithdrawalInit): SmsWithdrawalCurrentFragment =
                SmsWithdrawalCurrentFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("WITHDRAWAL_INIT_ARGUMENT_KEY", smsWithdrawalInit)
                    }
                }
    }
    override fun showConfirmation() {
        // Reached from the secret-code button by way of the presenter's onDetailsClicked. It does
        // nothing while the fragment has no activity.
        activity?.let { it.openEulaValidation(SmsWithdrawalEulaValidationTypeEnum.SetPin) }
    }
    override fun showServiceCost(serviceCost: Int) {
        // Falls back to an empty value when no activity is available to format the amount.
        binding.contentView.limit.value = activity?.let { serviceCost.formatAmount(it) } ?: ""
    }
    /**
     * Switches to the no-withdrawal layout. The presenter also calls this after a successful
     * cancellation, so the listeners are set again on each call with the init passed in.
     */
    override fun showWithdrawalInit(smsWithdrawalInit: SmsWithdrawalInit) {
        binding.contentView.smsWithdrawalCurrentWithdrawalContainer.isVisible = false
        with(binding.noContentView) {
            linkDockToScrollView(dock, scrollView)
            smsWithdrawalNoCurrentWithdrawalContainer.isVisible = true
            button.setOnClickListener { onOpenWithdrawalClick(smsWithdrawalInit, it) }
            smsWithdrawalForgottenSecretCodeButton.setOnClickListener { onActivateClick(it) }
        }
    }
    override fun showRetryState() {
        // Used when the withdrawal cost is zero or less, putting a text where the amount would be.
        binding.contentView.limit.value = getString(R.string.sms_withdrawal_current_no_service_cost)
    }
    override fun showEmptyState() {
        // Hides the progress bar shown by showError. The presenter calls this when the cancel
        // request succeeds and when it fails.
        binding.progressBar.hideLoading()
    }
    override fun showLoader() {
        // Hides the forgotten-secret-code button. The presenter calls this when the activation
        // feature is disabled.
        binding.noContentView.smsWithdrawalForgottenSecretCodeButton.isVisible = false
    }
    override fun showError() {
        // Shows the progress bar with the cancellation loading text while the cancel request runs.
        binding.progressBar.showLoading(getString(R.string.sms_withdrawal_cancellation_loading))
    }
    override fun hideLoader() {
        // Shows the cancellation success dialog. The presenter calls this last, after the view has
        // switched to the no-withdrawal layout.
        createSimpleInfoModalDialog(
                requireContext(),
                title = R.string.sms_withdrawal_cancellation_title,
                text = R.string.sms_withdrawal_cancellation_success_text
        ).show()
    }
    override fun showWithdrawalDetails(holder: String,
                                       accountLabel: String,
                                       shortAccountNumber: String,
                                       withdrawalAmount: Int,
                                       dueDate: String
    ) {
        // The limit row only gets its title here. Its value comes from showServiceCost or
        // showRetryState, which the presenter calls right after this method.
        with(binding.contentView) {
            smsWithdrawalCurrentWithdrawalContainer.isVisible = true

            fillAccountItem(
                    holder = holder,
                    accountLabel = accountLabel,
                    shortAccountNumber = shortAccountNumber
            )
            with(balance) {
                title = getString(R.string.sms_withdrawal_current_amount_title)
                value = activity?.let { withdrawalAmount.formatAmount(it) } ?: ""
            }
            with(limit) {
                title = getString(R.string.sms_withdrawal_current_service_cost_title)
            }
            with(available) {
                title = getString(R.string.sms_withdrawal_current_due_date_title)
                value = dueDate
            }

            linkDockToScrollView(dock, scrollView)
            detailsButton.setOnClickListener { onCancelClick(it) }
            actionButton.setOnClickListener { onFindDistributorClick(it) }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset so that a view recreated for the same fragment instance passes the arguments to
        // the presenter again on its next resume.
        argumentsHandled = false
        // The view returned by super is not used; the layout inflated here is what the fragment
        // returns.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            return inflater.inflate(R.layout.sms_withdrawal_current_fragment, container, false)
        }
    }
    override fun onResume() {
        super.onResume()
        // The flag keeps later resumes, such as coming back from another screen, from loading the
        // init again and redrawing the view.
        if (!argumentsHandled) {
            argumentsHandled = true
            handleArguments()
        }
    }
    private fun handleArguments() {
        val presenter = presenter
        val smsWithdrawalInit = arguments?.let {
            // API 33 and later use the typed getParcelable. Older versions use the untyped call
            // with a safe cast, so a value of another type becomes null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("WITHDRAWAL_INIT_ARGUMENT_KEY", SmsWithdrawalInit::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("WITHDRAWAL_INIT_ARGUMENT_KEY") as? SmsWithdrawalInit
            }
        }
        // A missing or wrongly typed argument throws instead of loading the screen.
        presenter.loadWithdrawalInit(smsWithdrawalInit ?: throw IllegalStateException("Missing argument"))
    }

    private fun fillAccountItem(holder: String, accountLabel: String, shortAccountNumber: String) {
        with(binding.contentView.accountItem) {
            titleText.isVisible = false
            amountText.text = getString(R.string.sms_withdrawal_current_account_title)
            // The badge color is read from a theme attribute, so it follows the current theme.
            badge.setBackgroundColor(requireContext().getColorFromAttr(R.attr.smsWithdrawalAccountBadgeColor))
            detailText.text = holder
            // Joins the account label and the short account number into one subtitle through a
            // format string.
            subtitleText.text = getString(R.string.sms_withdrawal_account_label_format, accountLabel, shortAccountNumber)
        }
    }

    private fun onCancelClick(view: View) {
        // Tracks the tap before asking for confirmation; the cancellation itself only starts from
        // the dialog.
        tracker.trackEvent("RetraitSMS_application_Clickevent_retraitsmsretraitencours_annulerretraitsms")
        showCancellationPopup()
    }

    private fun showCancellationPopup() {
        // The positive button starts the cancel request through the presenter, then closes the
        // dialog. The negative button gets only a label here.
        createSimpleModalDialog(
                requireContext(),
                title = R.string.sms_withdrawal_cancellation_title,
                message = R.string.sms_withdrawal_cancellation_confirm_text,
                buttons = DialogButtons.Antagonist(
                        positiveLabel = getString(R.string.sms_withdrawal_cancellation_confirm_button),
                        positiveAction = {
                            presenter.refreshCurrentWithdrawals()
                            it.dismiss()
                        },
                        negativeLabel = getString(R.string.sms_withdrawal_cancellation_dismiss_button)
                )
        ).show()
    }

    private fun onFindDistributorClick(view: View) {
        tracker.trackEvent("RetraitSMS_application_Clickevent_retraitsmsretraitencours_trouverundistributeur")
        activity?.let { it.openContactAgenciesAndCashMachine(pulsarConfiguration) }
    }

    /**
     * Passes to account selection the same init that showWithdrawalInit received.
     */
    private fun onOpenWithdrawalClick(smsWithdrawalInit: SmsWithdrawalInit, view: View) {
        activity?.let { it.openAccountSelection(smsWithdrawalInit) }
    }

    private fun onActivateClick(view: View) {
        presenter.onDetailsClicked()
    }
}
