/*
 * Shared base screen for transfer summaries, where subclasses supply the views as abstract
 * properties and this class draws the presenter's calls onto them. The flow starts in initView,
 * which sets the content view and a cancelled default result. The presenter then fills in the
 * amount, banks and accounts. The validate button starts the transfer, and showLoading hides the
 * form behind a progress bar. That bar finishes with success or error and then reveals the result
 * card and its buttons. Both finishing paths write a marker string into the launching intent,
 * return RESULT_OK and close. pendingModalAction carries the revolving-credit modal action to the
 * web view's result callback.
 */
package fr.lantabex.pulsar.transfer.ui.common.summary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.platform.AppUserReview
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.navigateToWebView
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.date.toDisplayString
import fr.lantabex.pulsar.sdk.utils.extension.android.shareDetails
import fr.lantabex.pulsar.sdk.utils.extension.android.shareText
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toDisplayText
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferSummaryActionButtonsContainerBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.summary.TransferTypeSuccessMessage
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.InfoBox
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue
import org.koin.android.ext.android.inject

abstract class TransferSummaryBaseActivity<
    V : TransferSummaryBaseContract.View<P>,
    P : TransferSummaryBaseContract.Presenter<V>
    > : MvpActivity<V, P>(), TransferSummaryBaseContract.View<P> {

    /**
     * Subclasses supply the view binding; initView sets its root as the content view, so it must
     * be ready before initView runs.
     */
    abstract val binding: ViewBinding
    abstract val validateButton: Button
    /**
     * Nullable so that screens without a deposit button can return null; every use below goes
     * through a safe call.
     */
    abstract val depositButton: Button?
    abstract val progressBar: ContentLoadingProgressBar
    abstract val resultCard: MaterialCardView
    abstract val appBar: AppBarLayout
    abstract val scrollView: ScrollView
    abstract val amountItem: ItemTitleWithValue
    abstract val sourceAccountLayout: TransferAccountLayout
    abstract val destinationAccountLayout: TransferAccountLayout
    abstract val actionButtonsBinding: TransferSummaryActionButtonsContainerBinding
    abstract val infoCard: MaterialCardView
    /**
     * Nullable like depositButton; it is only shown when validation is visible but disabled.
     */
    abstract val infoBox: InfoBox?

    private var pendingModalAction: (() -> Unit)? = null

    /**
     * Injected lazily through Koin, so it is resolved on first use in the launcher callback or in
     * the success finish.
     */
    private val appUserReview: AppUserReview by inject()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. openWebView launches the web view through this
     * launcher.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // pendingModalAction is null unless displayTransferRevolvingCreditSuccess ran
                // first, so in that case a successful return does nothing.
                pendingModalAction?.invoke()
            } else {
                // Any other result is forwarded to the in-app review handling
                appUserReview.handleActivityResult(1, result.resultCode, result.data) {
                    // Passes request code 1 and finishes only once the review handling calls back.
                    finish()
                }
            }
        }

    override fun closeScreen() {
        finish()
    }

    /**
     * An error still returns RESULT_OK, so callers tell error from success by this extra;
     * RESULT_CANCELED is left only when neither finishing method ran.
     */
    override fun finishWithError() {
        intent.putExtra(
            "TRANSFER_INTENT_SUMMARY_RESULT",
            "TRANSFER_INTENT_SUMMARY_RESULT_ERROR",
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initializeTransfer() {
        // The debounced listener disables the button before notifying the presenter, so a second
        // tap cannot start another transfer until setValidateClickable(true) is called.
        validateButton.setOnDebouncedClickListener {
            setValidateClickable(false)
            presenter.onTransferInitialized()
        }
        depositButton?.setOnDebouncedClickListener {
            presenter.onValidateRequested()
        }
    }

    /**
     * isVisible = false collapses views to GONE, but the app bar is set to INVISIBLE so it keeps
     * its space in the layout while the progress bar shows the message.
     */
    override fun showLoading(@StringRes message: Int) {
        scrollView.isVisible = false
        validateButton.isVisible = false
        depositButton?.isVisible = false
        infoCard.isVisible = false
        appBar.visibility = View.INVISIBLE
        progressBar.showLoading(getString(message))
    }

    override fun shareTransfer(transfer: Transfer, template: String?) {
        // With no template nothing is shared, and sharing is also skipped once the activity is
        // finishing.
        template ?: return
        if (!isFinishing) {
            this.shareText(
                stringFactoryOf(
                    R.string.transfer_share_subject,
                    transfer.transferId.id,
                    transfer.executionDate?.toDisplayString(),
                ),
                transfer.buildShareText(urlTemplate = template),
            )
        }
    }

    fun onRetry() {
        presenter.onRetryRequested()
    }

    /**
     * Both parameters default in the contract, so a bare call reports success without an id and
     * without a review prompt.
     */
    override fun finishSummaryWithSuccessTransfer(
        transferId: String?,
        displayInAppReview: Boolean,
    ) {
        intent.putExtra(
            "TRANSFER_INTENT_SUMMARY_RESULT",
            "TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS",
        )
        transferId?.also {
            intent.putExtra(
                "TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF",
                it,
            )
        }
        // The result is set before any finish, so it is already in place when the review callback
        // closes the screen.
        setResult(Activity.RESULT_OK, intent)

        if (displayInAppReview) {
            appUserReview.showInAppReview(this) {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Sets both flags, so the button ignores taps and also looks disabled.
     */
    override fun setValidateClickable(isClickable: Boolean) {
        validateButton.apply {
            this.isClickable = isClickable
            this.isEnabled = isClickable
        }
    }

    override fun displayTransferRevolvingCreditSuccess(
        messageType: TransferTypeSuccessMessage,
        modalAction: () -> Unit,
        linkUrl: String,
    ) {
        // Kept so that resultLauncher can run the same action when the web view returns RESULT_OK.
        this.pendingModalAction = modalAction
        // The result card and buttons are only revealed in the callback, after the progress bar
        // has finished its success state.
        progressBar.finishWithSuccess(messageType.getTitleText(this), messageType.getDetailText(this).toDisplayText()) {
            resultCard.visibility = View.VISIBLE
            showModalButton(modalAction)
            showLinkButton(linkUrl)
            showResultMessage(messageType)
        }
    }

    override fun setValidateButtonState(
        @StringRes textButton: Int,
        displayValidateButton: Boolean,
        enableValidateButton: Boolean,
        displayDepositButton: Boolean,
    ) {
        validateButton.apply {
            setText(textButton)
            isVisible = displayValidateButton
            isEnabled = enableValidateButton
        }
        // Example: display true and enable false shows the info box, while display false hides it
        // whatever the enable flag is.
        infoBox?.isVisible = displayValidateButton && !enableValidateButton
        depositButton?.apply {
            isVisible = displayDepositButton
        }
    }

    override fun setSourceBank(bankName: String, bankColorLeft: Int, bankColorRight: Int) {
        sourceAccountLayout.setBank(bankName, bankColorLeft, bankColorRight)
    }

    fun onSummaryConfirmed() {
        presenter.onSummaryConfirmed()
    }

    /**
     * With an account number, the number and label rows show and the id row hides. Otherwise the
     * identifier is IBAN-formatted into the id row, prefixed by the label through a string
     * resource when the label is not empty.
     */
    override fun displayDestinationAccount(account: TransferAccount) {
        destinationAccountLayout.apply {
            setUserName(account.name)
            setIsPro(account.isPro)

            accountId.isVisible = !account.hasAccountNumber
            accountNumber.isVisible = account.hasAccountNumber
            labelName.isVisible = account.hasAccountNumber

            // These texts are set in both branches, even when their views are hidden.
            accountNumber.text = account.identifier
            labelName.text = account.label
            if (account.hasAccountNumber) {
                userName.setTextAppearance(R.style.TransferSummary_AccountNumber)
            } else {
                userName.setTextAppearance(R.style.TransferSummary_AccountId)

                val formattedAccountId = TextFormatterFactory.ibanFormatter.format(account.identifier)
                if (account.label.isEmpty()) {
                    setId(formattedAccountId)
                } else {
                    setId(
                        getString(
                            R.string.transfer_account_label_with_id,
                            account.label,
                            formattedAccountId,
                        ),
                    )
                }
            }
        }
    }

    fun onAccountDetailsClicked() {
        presenter.onAccountDetailsRequested()
    }

    /**
     * With an account number, the label fills the number slot and the name fills the label slot;
     * otherwise name and pro flag are shown.
     */
    override fun displaySourceAccount(account: TransferAccount) {
        sourceAccountLayout.apply {
            if (account.hasAccountNumber) {
                setAccountNumber(account.label)
                setLabelName(account.name)
            } else {
                setUserName(account.name)
                setIsPro(account.isPro)
            }
            // The first matching case wins: a raw identifier for account-number accounts, then
            // IBAN, phone or generic account-number formatting.
            val formattedAccountNumber = when {
                account.hasAccountNumber -> account.identifier
                account.isAccountId -> TextFormatterFactory.ibanFormatter.format(account.identifier)
                account.isPhoneNumber -> PhoneNumberFormatter.formatNational(account.identifier)
                else -> TextFormatterFactory.accountNumberFormatter.format(account.identifier)
            }
            if (account.hasAccountNumber) {
                setId(formattedAccountNumber)
            } else {
                if (account.label.isEmpty()) {
                    setId(formattedAccountNumber)
                } else {
                    // The label prefix only applies when there is no account number and the label
                    // is not empty.
                    setId(getString(R.string.transfer_account_label_with_id, account.label, formattedAccountNumber))
                }
            }
        }
    }

    override fun shareTransferDetails(transfer: Transfer) {
        // Only the amount varies; the title and body come from fixed resources.
        this.shareDetails(
            title = stringFactoryOf(R.string.transfer_share_details_title),
            body = stringFactoryOf(R.string.transfer_share_details_body),
            subject = stringFactoryOf(
                R.string.transfer_share_details_amount,
                transfer.amount.formatted(),
            ),
        )
    }

    override fun setDestinationBank(bankName: String, bankColorLeft: Int, bankColorRight: Int) {
        destinationAccountLayout.setBank(bankName, bankColorLeft, bankColorRight)
    }

    override fun displayTransferError(
        message: String,
        @StringRes messageInt: Int?,
        action: () -> Unit,
        transferIsEditable: Boolean,
    ) {
        // Editable transfers get the edit label, otherwise the same action label used by
        // showModalButton.
        val buttonTextRes: Int =
            if (transferIsEditable) R.string.transfer_summary_action_edit else R.string.transfer_summary_action_button
        progressBar.finishWithError(
            getString(R.string.transfer_error_title),
            when {
                // The resource message, when given, takes precedence over the plain message.
                messageInt != null -> getString(messageInt)
                else -> message
            },
            {
                resultCard.visibility = View.VISIBLE
                // This reuses the result action button, replacing any text and listener set by
                // showModalButton.
                actionButtonsBinding.resultActionButton.apply {
                    visibility = View.VISIBLE
                    text = getString(buttonTextRes)
                    contentDescription = getString(buttonTextRes)
                    setOnClickListener {
                        action()
                    }
                }
            },
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        val view = binding.root
        setContentView(view)

        // Default result if error or whatsoever
        this.setResult(Activity.RESULT_CANCELED, intent)

        setupToolbar(showHome = true)
    }

    override fun displayTransferSuccess(
        messageType: TransferTypeSuccessMessage,
        modalAction: () -> Unit,
    ) {
        // Unlike the revolving-credit variant, no modal action is stored here, and the print and
        // share buttons depend on the presenter.
        progressBar.finishWithSuccess(messageType.getTitleText(this), messageType.getDetailText(this).toDisplayText()) {
            resultCard.visibility = View.VISIBLE
            showModalButton(modalAction)
            showPrintButton()
            showShareButton()
            showResultMessage(messageType)
        }
    }

    override fun setAmount(amount: Amount) {
        amountItem.setValue(amount.formatted())
    }

    private fun showResultMessage(messageType: TransferTypeSuccessMessage) {
        // The information detail is only shown when it has some text
        val resultMessage = messageType.getInformationText(this).orEmpty()
        // A null text becomes empty through orEmpty. The view is never hidden here, so it keeps
        // whatever visibility it had before.
        if (resultMessage.isNotEmpty()) {
            actionButtonsBinding.resultInformationDetail.apply {
                visibility = View.VISIBLE
                text = resultMessage
            }
        }
    }

    private fun showLinkButton(linkUrl: String) {
        actionButtonsBinding.resultLinkButton.apply {
            visibility = View.VISIBLE
            text = getString(R.string.transfer_summary_link_button)
            contentDescription = getString(R.string.transfer_summary_link_button)
            setOnClickListener {
                openWebView(linkUrl)
            }
        }
    }

    private fun openWebView(linkUrl: String) {
        // Goes through resultLauncher, so the web view's return is handled by that callback.
        this.navigateToWebView(
            url = linkUrl,
            webViewType = WebViewType.STATELESS_WEB_VIEW_HEADER,
            launcher = resultLauncher,
        )
    }

    private fun showModalButton(modalAction: () -> Unit) {
        actionButtonsBinding.resultActionButton.apply {
            visibility = View.VISIBLE
            text = getString(R.string.transfer_summary_action_button)
            contentDescription = getString(R.string.transfer_summary_action_button)
            setOnClickListener {
                modalAction()
            }
        }
    }

    private fun showPrintButton() {
        // The presenter is asked each time success is shown, and the button stays in its layout
        // state when printing is not allowed.
        if (presenter.canPrintTransfer()) {
            actionButtonsBinding.resultPrintButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    presenter.onPrintRequested()
                }
            }
        }
    }

    private fun showShareButton() {
        // Same rule as printing: the button is only revealed when the presenter allows sharing.
        if (presenter.canShareTransfer()) {
            actionButtonsBinding.resultShareButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    presenter.onShareRequested()
                }
            }
        }
    }

    companion object
}
