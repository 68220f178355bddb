/*
 * Renders the transfer-creation form and forwards user input to an injected presenter, which
 * decides what the screen shows by calling the View methods implemented here. On creation, the
 * screen enters its loading state. It then passes the presenter three values: whether this is a
 * fresh start, plus the account id and debtor flag read from the launching intent.
 * initializeUiWithTransfer attaches every click, focus and text listener and sends the starting
 * amount to the presenter, so the form does not react to input until it has run. Account,
 * periodicity, date and confirmation screens are opened through NavigationHelper, and account and
 * periodicity results come back through debitAccountLauncher, creditAccountLauncher and
 * periodicityLauncher.
 */
package fr.lantabex.pulsar.transfer.ui.creation

import android.os.Bundle
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.ui.utils.getAttribute
import fr.lantabex.pulsar.ui.utils.getDrawable
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import org.koin.android.ext.android.inject

class TransferCreationActivity : TransferCreationBaseActivity<TransferCreationContract.View, TransferCreationContract.Presenter>(), TransferCreationContract.View {
    /**
     * Resolved from Koin on first access, so a presenter binding must exist in the Koin graph
     * before onCreateScreen or any View callback reaches it.
     */
    override val presenter: TransferCreationContract.Presenter by inject()
    /**
     * setupContentView passes binding.root to setContentView, and the lazy view fields below read
     * through this same binding, so they all refer to the views the user actually sees.
     */
    private val binding: TransferCreationBinding by viewBinding(TransferCreationBinding::inflate)
    private var isRSSelected = false
    /**
     * These overrides hand the amount field, content scroll view and validate button to the base
     * activity; by lazy defers reading the binding until the first use.
     */
    override val transferAmountEditTextLayout: AmountTransferEditTextLayout by lazy { binding.content.transferAmountLayout }
    override val transferContentReadyLayout: ScrollView by lazy { binding.transferContentReady }
    override val buttonValidate: MaterialButton by lazy { binding.content.buttonValidateTransferSpecifications }

    /**
     * Hides the form and starts the loader; hideLoader is the reverse path.
     */
    override fun showLoader() {
        with(binding) {
            transferContentReady.isVisible = false
            transferLoader.start()
        }
    }

    override fun hideLoader() {
        with(binding) {
            // The form becomes visible only inside the stopAndHide callback, so it reappears once
            // the loader has finished hiding rather than at the same moment.
            transferLoader.stopAndHide { transferContentReady.isVisible = true }
        }
    }

    override fun reload() {
        initLoadingState()
    }

    override fun setPeriodicity(periodicity: String) {
        binding.content.transferPeriodicity.setValue(periodicity)
    }

    /**
     * Clears both account selections, the amount error, and the start date, end date, frequency
     * and periodicity rows; the amount text itself is left as it is.
     */
    override fun resetFields() {
        binding.content.accountDebitListTransferButton.clearAccount()
        binding.content.accountCreditListTransferButton.clearAccount()

        transferAmountEditTextLayout.setTransferAmountError(null)
        binding.content.transferStartDate.clearData()
        binding.content.transferEndDate.clearData()
        binding.content.transferFrequency.clearData()
        binding.content.transferPeriodicity.clearData()
    }

    override fun navigateToConfirmation() {
        NavigationHelper.navigateToConfirmation(this, contractUid)
    }

    override fun navigateToDebitAccounts() {
        NavigationHelper.navigateToDebitAccounts(this, debitAccountLauncher)
    }

    override fun navigateToCreditAccounts() {
        NavigationHelper.navigateToCreditAccounts(this, creditAccountLauncher)
    }

    override fun navigateToPeriodicity() {
        NavigationHelper.navigateToPeriodicity(this, periodicityLauncher)
    }

    /**
     * Disables submission, hides the edition image and switches the comment to secondary colour
     * and the disabled wording; enableEdition and enableEditionWithImage undo this with primary
     * colour and the enabled wording.
     */
    override fun disableEdition() {
        binding.content.transferEditionImage.isVisible = false
        binding.content.transferCreationSubmitButton.isEnabled = false
        binding.content.transferCreationValidationComment.setTextColor(
            getAttribute(android.R.attr.textColorSecondary)
        )
        binding.content.transferCreationValidationComment.text =
            getString(R.string.transfer_creation_validation_comment_disable)
    }

    override fun enableEdition() {
        binding.content.transferEditionImage.isVisible = false
        binding.content.transferCreationSubmitButton.isEnabled = true
        binding.content.transferCreationValidationComment.setTextColor(
            getAttribute(android.R.attr.textColorPrimary)
        )
        binding.content.transferCreationValidationComment.text =
            getString(R.string.transfer_creation_validation_comment_enable)
        // Only this variant retitles the debit row; enableEditionWithImage leaves the debit title
        // unchanged but shows the edition image instead.
        binding.content.transferLabelDebit.setTitle(getString(R.string.transfer_debit_with_edit_label))
    }

    override fun enableEditionWithImage() {
        binding.content.transferEditionImage.isVisible = true
        binding.content.transferCreationSubmitButton.isEnabled = true
        binding.content.transferCreationValidationComment.setTextColor(
            getAttribute(android.R.attr.textColorPrimary)
        )
        binding.content.transferCreationValidationComment.text =
            getString(R.string.transfer_creation_validation_comment_enable)
    }

    override fun hideDateAndPeriodicity() {
        with(binding.content) {
            transferStartDate.isVisible = false
            transferEndDate.isVisible = false
            transferPeriodicity.isVisible = false
        }
    }

    /**
     * Shows all three rows, with the start row titled as a debit date; showStartDate uses a
     * different title and hides the end date and periodicity.
     */
    override fun showDateRange(dateStart: String, dateEnd: String) {
        with(binding.content) {
            transferStartDate.isVisible = true
            transferStartDate.setTitle(getString(R.string.transfer_debit_date_label))
            transferStartDate.setValue(dateStart)
            transferEndDate.isVisible = true
            transferEndDate.setValue(dateEnd)
            transferPeriodicity.isVisible = true
        }
    }

    override fun showStartDate(date: String) {
        with(binding.content) {
            transferStartDate.isVisible = true
            transferStartDate.setTitle(getString(R.string.transfer_repeated_date_label))
            transferStartDate.setValue(date)
            transferEndDate.isVisible = false
            transferPeriodicity.isVisible = false
        }
    }

    override fun navigateToCalendar() {
        NavigationHelper.navigateToStartDate(this, contractUid)
    }

    override fun showErrorToast() {
        binding.transferToasterLoader.showError(R.string.transfer_creation_error_message)
    }

    override fun hideToaster() {
        binding.transferToasterLoader.hide()
    }

    override fun initializeUiWithTransfer(transfer: Transfer) {
        // The debounced listener drops rapid repeat taps on the specifications button, whereas the
        // submit button below uses a plain click listener.
        binding.content.buttonValidateTransferSpecifications.setOnDebouncedClickListener {
            onApproveButtonClick()
        }

        // The amount field calls onTextFormatted after it reformats its own text.
        transferAmountEditTextLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted(::onTextFormatted)

        binding.content.transferAmountLayout.transferAmountEditText.setOnFocusChangeListener { _, hasFocus ->
            onTransferAmountFocusChange(hasFocus)
        }

        binding.content.transferAmountLayout.transferAmountEditText.addTextChangedListener {
            it.toString()
            if (!isRSSelected){
                isRSSelected = true
            }
        }

        binding.content.transferAmountLayout.transferAmountEditText.background = getDrawable(
            this,
            R.drawable.cursor_background
        )

        binding.content.accountDebitListTransferButton.setOnClickListener {
            onDebitAccountButtonClick()
        }
        binding.content.accountCreditListTransferButton.setOnClickListener {
            onCreditAccountButtonClick()
        }

        // Sends the transfer's starting amount to the presenter once all the listeners are in
        // place.
        updateAmount(transfer)

        // Both remaining listeners forward straight to the presenter with no local checks.
        binding.content.transferCreationSubmitButton.setOnClickListener {
            presenter.onValidateClick()
        }
        binding.content.transferFrequency.setOnClickListener { presenter.onFrequencyClick() }
    }

    override fun onCreationDetailClosed() = presenter.onCreationDetailClosed()

    /**
     * The keyboard is hidden and the amount field's state is reset before the presenter is told,
     * so the field is settled before the account screen opens.
     */
    private fun onDebitAccountButtonClick() {
        hideKeyboard() //cache le clavier
        transferAmountEditTextLayout.transferAmountEditText.resetState()

        presenter.onDebitAccountClick()
    }

    private fun onCreditAccountButtonClick() {
        hideKeyboard() //cache le clavier
        transferAmountEditTextLayout.transferAmountEditText.resetState()

        presenter.onCreditAccountClick()
    }

    private fun updateAmount(transfer: Transfer) {
        // The presenter receives the amount through toString, in that type's default text form
        // rather than a locale-formatted one.
        presenter.updateAmount(transfer.amount.amount.toString())
    }

    override fun setDebitLabel(label: String) {
        binding.content.transferLabelDebit.setValue(label)
    }

    override fun setCreditLabel(label: String) {
        binding.content.transferLabelCredit.setValue(label)
    }

    override fun setCreditReference(label: String) {
        binding.content.transferLabelCreditReference.setValue(label)
    }

    override fun setAmount(amount: String) {
        binding.content.transferAmountLayout.transferAmountEditText.setText(amount)
    }

    /**
     * With a limit of 30, a 40-character title keeps its first 30 characters; trim then drops edge
     * spaces, so the result can be shorter than the limit.
     */
    override fun truncateTitle(title: String) = title.take(resources.getInteger(R.integer.zzz_temp_transfer_max_title_length)).trim()

    /**
     * The title is placed in the page template first and the whole result is truncated, so
     * template text counts toward the limit too.
     */
    override fun formatTitle(title: String) = getString(R.string.transfer_creation_page_total_title, title).take(
        resources.getInteger(R.integer.zzz_temp_transfer_max_title_length)
    ).trim()

    override fun getTitleLabel(title: String) = getString(R.string.transfer_creation_page_title, title)

    override fun showDebitAccountError(message: String) {
        binding.content.accountDebitListTransferButton.setError(message)
        // Scrolls to the button's x and y, which are truncated from float and are positions within
        // the button's own parent.
        binding.transferContentReady.smoothScrollTo(
            binding.content.accountDebitListTransferButton.x.toInt(),
            binding.content.accountDebitListTransferButton.y.toInt()
        )
    }

    override fun showCreditAccountError(message: String) {
        binding.content.accountCreditListTransferButton.setError(message)
        binding.transferContentReady.smoothScrollTo(
            binding.content.accountCreditListTransferButton.x.toInt(),
            binding.content.accountCreditListTransferButton.y.toInt()
        )
    }

    override fun showAmountError(message: String) {
        transferAmountEditTextLayout.setTransferAmountError(message)
        transferAmountEditTextLayout.transferAmountEditText.requestFocus()
        // The field is focused first, then the content scrolls to the field's x with a vertical
        // target of 0, the top of the content.
        binding.transferContentReady.smoothScrollTo(transferAmountEditTextLayout.transferAmountEditText.x.toInt(), 0)
    }

    /**
     * frequency is a string resource id, not a count; it is resolved with getString before being
     * shown.
     */
    override fun showFrequency(frequency: Int) {
        with(binding.content) {
            transferFrequency.isVisible = true
            transferFrequency.setValue(getString(frequency))
        }
    }

    override fun hideFrequency() {
        with(binding.content) {
            transferFrequency.isVisible = false
        }
    }

    /**
     * The frequency row is made visible whatever the flag is, so calling this after hideFrequency
     * shows that row again.
     */
    override fun setDebitLabelVisibility(isTransferLabelDebitVisible: Boolean) {
        with(binding.content) {
            transferLabelDebit.isVisible = isTransferLabelDebitVisible
            transferFrequency.isVisible = true
        }
    }

    override fun showCreditLabels() {
        with(binding.content) {
            transferLabelCredit.isVisible = true
            transferLabelCreditReference.isVisible = true
        }
    }

    override fun hideCreditLabels() {
        with(binding.content) {
            transferLabelCredit.isVisible = false
            transferLabelCreditReference.isVisible = false
        }
    }

    /**
     * Writes the message as the row's explanation in the theme's error colour, then runs the
     * shared onFieldError step; showPeriodicityError follows the same pattern.
     */
    override fun showStartDateError(message: String) {
        binding.content.transferStartDate.setExplanation(message)
        binding.content.transferStartDate.setExplanationColor(R.attr.colorError)
        onFieldError()
    }

    override fun showPeriodicityError(message: String) {
        binding.content.transferPeriodicity.setExplanation(message)
        binding.content.transferPeriodicity.setExplanationColor(R.attr.colorError)
        onFieldError()
    }

    override fun setDebitAccount(account: TransferAccount) {
        bindDebitAccount(binding.content.accountDebitListTransferButton, account, true)
    }

    override fun setCreditAccount(account: TransferAccount) {
        bindCreditAccount(binding.content.accountCreditListTransferButton, account, true)
    }

    override fun getStringById(titleId: Int) = getString(titleId)

    override fun setupContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // Records a page view with the tag manager every time the content is set up.
        tagManager.tagPage("virements_application_Pageload_virement-1.1-saisie")
        setupToolbar(true)
    }

    override fun onCreateScreen(savedInstanceState: Bundle?) {
        super.onCreateScreen(savedInstanceState)

        // Enters the loading state before the presenter is initialized, so the form stays hidden
        // until the presenter has data.
        initLoadingState()

        // savedInstanceState is null only on a first creation, not on recreation from saved state,
        // so the use-case transfer is initialized once per fresh start.
        val useCaseTransferHasToBeInitialized = savedInstanceState == null
        // The account id may be null, as the presenter's initialize signature allows.
        val accountId = TransferIntentHelper.getAccountId(intent)
        val accountIsDebtor = TransferIntentHelper.getAccountIsDebtor(intent)

        presenter.initialize(useCaseTransferHasToBeInitialized, accountId, accountIsDebtor)
    }

}
