/*
 * Drives the main transfer form. initialize loads the debit and credit accounts together and can
 * preselect an account passed in by the caller. After that, every change is written into the
 * shared TransferCreationUseCase and followed by refresh, which enables the validate button from
 * isComplete and redraws the schedule. The account lists are cached here so that ids coming back
 * from the list screens can be resolved, and the credit list is fetched again on each credit
 * selection. Validation shows one field message for the first error that check() reports, or opens
 * the confirmation when there is none.
 */
package fr.lantabex.pulsar.transfer.ui.creation

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase.TransferCreationError
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import timber.log.Timber

/**
 * The transfer entry screen: loads the accounts, keeps the choices in the shared
 * [TransferCreationUseCase], and on validation shows what is missing or goes on to the summary.
 */
class TransferCreationPresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase
) : AbstractPresenter<TransferCreationContract.View>(scheduler), TransferCreationContract.Presenter {

    /**
     * Cached from the last successful load; selections by id are resolved against these lists, and
     * an id that is not in them is ignored.
     */
    private var debitAccounts: List<Account> = emptyList()
    private var creditAccounts: List<Account> = emptyList()

    override fun initialize(useCaseTransferHasToBeInitialized: Boolean, accountId: String?, accountIsDebtor: Boolean) {
        // Clears the shared transfer only when the caller asks for it; otherwise choices already
        // made, for example on another screen, are kept.
        if (useCaseTransferHasToBeInitialized) transferCreationUseCase.resetTransfer()
        view.showLoader()
        // Both lists are requested in parallel through zip; if either request fails, only the
        // error branch runs and neither cached list is replaced.
        execute(Single.zip(transferCreationUseCase.debitAccounts(), transferCreationUseCase.creditAccounts(),
            BiFunction { debits: List<Account>, credits: List<Account> -> debits to credits }), { (debits, credits) ->
            debitAccounts = debits
            creditAccounts = credits
            // A caller-supplied account is searched only in the list named by accountIsDebtor; for
            // example, a debtor id that exists only among the credit accounts selects nothing.
            accountId?.let { id ->
                if (accountIsDebtor) debits.firstOrNull { it.id == id }?.let(::selectDebit)
                else credits.firstOrNull { it.id == id }?.let(::selectCredit)
            }
            // Called after any preselection, so the form opens with that account already filled
            // in.
            view.initializeUiWithTransfer(transferCreationUseCase.transfer)
            view.hideLoader()
            refresh()
        }, {
            // On failure the lists stay as they were (empty on a first load), so later selections
            // by id find nothing.
            Timber.e(it)
            view.hideLoader()
            view.showErrorToast()
        })
    }

    private fun selectDebit(account: Account) {
        transferCreationUseCase.setDebitAccount(account)
        view.setDebitAccount(transferCreationUseCase.transfer.debtor)
    }

    private fun selectCredit(account: Account) {
        transferCreationUseCase.setCreditAccount(account)
        view.setCreditAccount(transferCreationUseCase.transfer.creditor)
    }

    private fun refresh() {
        // The button is enabled only while the use case reports a complete transfer.
        view.setValidateButtonEnabled(transferCreationUseCase.isComplete())
        showSchedule()
    }

    /** When the transfer runs, as the creation detail left it. */
    private fun showSchedule() = with(transferCreationUseCase.transfer) {
        // Matched by code; any code other than standing or delayed, including immediate, gives the
        // immediate display with dates and periodicity hidden.
        when (frequency.code) {
            TransferFrequencyEnum.STANDING.code -> {
                view.showFrequency(R.string.transfer_frequency_standing)
                // A standing order shows its first and last execution dates as a range, plus its
                // periodicity label.
                view.showDateRange(startDate().toDisplayDate(), executionDate().toDisplayDate())
                view.setPeriodicity(periodicity.label)
            }
            TransferFrequencyEnum.DELAYED.code -> {
                view.showFrequency(R.string.transfer_frequency_delayed)
                view.showStartDate(startDate().toDisplayDate())
            }
            else -> {
                view.showFrequency(R.string.transfer_frequency_immediate)
                view.hideDateAndPeriodicity()
            }
        }
    }

    override fun onFrequencyClick() = view.navigateToPeriodicity()

    /**
     * The detail screen works on the same shared transfer, so refreshing here picks up the
     * frequency and dates chosen there.
     */
    override fun onCreationDetailClosed() = refresh()

    override fun onDebitAccountClick() {
        view.navigateToDebitAccounts()
    }

    override fun onCreditAccountClick() {
        // The credit list opens only once a debit account is set; an empty debtor id means none
        // has been chosen yet.
        if (transferCreationUseCase.transfer.debtor.id.isEmpty()) {
            view.showDebitAccountError(view.getStringById(R.string.transfer_creation_error_debit_account))
        } else {
            view.navigateToCreditAccounts()
        }
    }

    override fun onDebitAccountSelected(accountId: String) {
        debitAccounts.firstOrNull { it.id == accountId }?.let(::selectDebit)
        refresh()
    }

    override fun onCreditAccountSelected(accountId: String) {
        // The credit list may have changed since the screen was opened (a beneficiary added).
        execute(transferCreationUseCase.creditAccounts(), { credits ->
            creditAccounts = credits
            // If the id is not in the freshly loaded list, no creditor is set, but the button
            // state is still refreshed.
            credits.firstOrNull { it.id == accountId }?.let(::selectCredit)
            refresh()
        })
    }

    override fun updateAmount(amount: String) {
        // Removes plain spaces and turns a decimal comma into a point, so "1 000,5" becomes
        // 1000.5; anything that still fails to parse is stored as 0.0.
        transferCreationUseCase.setAmount(amount.replace(" ", "").replace(',', '.').toDoubleOrNull() ?: 0.0)
        refresh()
    }

    override fun onValidateClick() {
        with(view) {
            // check() reports a single error, or null when nothing is missing; each error marks
            // its own field here.
            when (transferCreationUseCase.check()) {
                TransferCreationError.DEBIT_ACCOUNT_MISSING -> showDebitAccountError(getStringById(R.string.transfer_creation_error_debit_account))
                TransferCreationError.CREDIT_ACCOUNT_MISSING -> showCreditAccountError(getStringById(R.string.transfer_creation_error_credit_account))
                TransferCreationError.SAME_ACCOUNTS -> showCreditAccountError(getStringById(R.string.transfer_creation_error_same_accounts))
                TransferCreationError.AMOUNT_EMPTY -> showAmountError(getStringById(R.string.transfer_creation_error_amount_empty))
                TransferCreationError.AMOUNT_ABOVE_BALANCE -> showAmountError(getStringById(R.string.transfer_creation_error_amount_balance))
                TransferCreationError.START_DATE_MISSING -> showStartDateError(getStringById(R.string.transfer_creation_error_start_date))
                TransferCreationError.PERIODICITY_MISSING -> showPeriodicityError(getStringById(R.string.transfer_creation_error_periodicity))
                null -> navigateToConfirmation()
            }
        }
    }
}
