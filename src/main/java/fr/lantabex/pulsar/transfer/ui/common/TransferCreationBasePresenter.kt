/*
 * Holds the shared logic of a transfer form whose beneficiary is a phone-number creditor. On a new
 * instance, initialize resets the shared TransferCreationUseCase, then asks the subclass to load
 * accounts; account selection only works once those come back through onAccountListLoaded. Every
 * edit (amount, debit account, creditor) writes into the use case and then calls refresh, so the
 * edition icon follows the use case's isComplete. Validation turns the first error from check()
 * into a field message, or opens the summary when there is none.
 */
package fr.lantabex.pulsar.transfer.ui.common

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase.TransferCreationError

/**
 * The logic of the forms of a transfer to a phone number (Paylib): the accounts to debit come from
 * the subclass's source ([loadAccountList]), the beneficiary from the phone's contacts (the contact
 * list sets it on the shared [TransferCreationUseCase]); the amount field takes none above the
 * source's limit ([getAmountFromSource]).
 */
abstract class TransferCreationBasePresenter(
    scheduler: SchedulerProvider,
    configuration: PulsarConfiguration,
    private val transferCreationUseCase: TransferCreationUseCase
) : AbstractPresenter<TransferCreationBaseContract.View>(scheduler),
    TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View> {

    /**
     * Written onto the shared transfer only when onCreditAccountSelected accepts a phone-number
     * creditor.
     */
    abstract val transferType: TransferTypeEnum

    /**
     * Filled only by onAccountListLoaded; before that, onDebitAccountSelected finds no match and
     * leaves the debtor as it was.
     */
    private var debitAccounts: List<Account> = emptyList()

    /** The highest amount of one transfer. */
    abstract fun getAmountFromSource(): Amount

    /** The name the transfer is sent under. */
    abstract fun getLabelFromSource(): String

    /** Loads the accounts to debit, then hands them to [onAccountListLoaded]. */
    abstract fun loadAccountList()

    /**
     * Open so subclasses can handle load failures their own way; by default the view shows the
     * throwable.
     */
    open fun onError(error: Throwable) = view.showError(error)

    override fun initialize(isNewInstance: Boolean) {
        // A recreated instance keeps the transfer already held by the use case, so earlier choices
        // are shown again; only a fresh screen clears it.
        if (isNewInstance) transferCreationUseCase.resetTransfer()
        loadAccountList()
    }

    fun onAccountListLoaded(accounts: List<Account>) {
        debitAccounts = accounts
        val transfer = transferCreationUseCase.transfer
        with(view) {
            // The form is set up with the source's amount limit, before the labels and accounts
            // below are applied to it.
            initializeUiWithTransfer(transfer, getAmountFromSource())
            setDebitLabel(formatAccountTitle(getLabelFromSource()))
            setCreditLabel(transfer.transferLabel.orEmpty())
            // An empty debtor id means no debit account is chosen yet, so the debit field is left
            // untouched.
            if (transfer.debtor.id.isNotEmpty()) setDebitAccount(transfer.debtor)
            // Only a phone-number creditor is shown; any other creditor already in the shared
            // transfer is ignored by this form.
            if (transfer.creditor.isPhoneNumber) setCreditAccount(transfer.creditor)
            hideLoader()
        }
        // Brings the edition icon in line with the transfer as loaded.
        refresh()
    }

    private fun refresh() {
        if (transferCreationUseCase.isComplete()) view.showEditionIcon() else view.hideEditionIcon()
    }

    override fun initAmount(amount: String) {
        // The raw text goes through the same parsing as typing; the field is then rewritten with
        // the formatted value, but only when the amount is above zero, so an empty or unparsable
        // entry is left as typed.
        updateAmount(amount)
        if (transferCreationUseCase.transfer.amount.amount > 0) view.setAmountText(transferCreationUseCase.transfer.amount.formattedWithoutCurrency())
    }

    override fun updateAmount(amount: String) {
        // Strips ordinary whitespace, no-break space and narrow no-break space (both can appear as
        // digit-group separators), then turns a decimal comma into a point; for example "1 234,50"
        // becomes 1234.5, and text that still fails to parse is stored as 0.0.
        transferCreationUseCase.setAmount(amount.filterNot { it.isWhitespace() || it == '\u00a0' || it == '\u202f' }.replace(',', '.').toDoubleOrNull() ?: 0.0)
        refresh()
    }

    override fun onDebitAccountClick() = view.navigateToDebitAccountSelection()

    override fun onDebitAccountListClicked() = view.navigateToDebitAccountList()

    override fun onDebitAccountSelected(accountId: String) {
        // An id missing from the loaded list is ignored, and so is any selection made before
        // loading. The view is redrawn from the use case's debtor rather than from the list item.
        debitAccounts.firstOrNull { it.id == accountId }?.let {
            transferCreationUseCase.setDebitAccount(it)
            view.setDebitAccount(transferCreationUseCase.transfer.debtor)
        }
        refresh()
    }

    override fun onContactsPermissionGranted() = onContactsAccessGranted()

    override fun onContactsPermissionDenied() = onContactsAccessRefused()

    /** The beneficiary is picked among the contacts. */
    open fun onContactsAccessGranted() = view.navigateToCreditAccountSelection()

    /** Without the contacts no beneficiary can be picked. */
    open fun onContactsAccessRefused() = view.showCreditAccountError(view.getString(R.string.transfer_contacts_permission_message))

    /** The contact list set the beneficiary's phone number on the transfer. */
    override fun onCreditAccountSelected(accountId: String) {
        val transfer = transferCreationUseCase.transfer
        // The creditor is read from the shared transfer, not looked up by accountId; if the
        // contact list set no phone number, nothing changes and refresh is skipped.
        if (!transfer.creditor.isPhoneNumber) return
        transfer.type = transferType
        view.setCreditAccount(transfer.creditor)
        view.showTransferLabels()
        refresh()
    }

    /**
     * The edition icon runs the same validation as the validate button.
     */
    override fun onEditionClicked() = onValidateClick()

    override fun onValidateClick() {
        // Old messages are cleared first, so only the failure reported now stays on screen.
        view.clearErrors()
        with(view) {
            when (transferCreationUseCase.check()) {
                TransferCreationError.DEBIT_ACCOUNT_MISSING -> showDebitAccountError(getString(R.string.transfer_creation_error_debit_account))
                TransferCreationError.CREDIT_ACCOUNT_MISSING -> showCreditAccountError(getString(R.string.transfer_creation_error_credit_account))
                TransferCreationError.SAME_ACCOUNTS -> showCreditAccountError(getString(R.string.transfer_creation_error_same_accounts))
                TransferCreationError.AMOUNT_EMPTY -> showAmountError(getString(R.string.transfer_creation_error_amount_empty))
                TransferCreationError.AMOUNT_ABOVE_BALANCE -> showAmountError(getString(R.string.transfer_creation_error_amount_balance))
                // This form has no date or periodicity field to mark, so these two errors fall
                // back to a generic toast.
                TransferCreationError.START_DATE_MISSING, TransferCreationError.PERIODICITY_MISSING -> showErrorToast()
                // No error from check(): the transfer is ready for its summary.
                null -> navigateToSummary()
            }
        }
    }
}
