package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferFrequency
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.model.enums.nextPeriodicDate
import io.reactivex.Single
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * The transfer being entered, shared by the creation screens (one per module, see the Koin
 * module): the accounts chosen, the amount, when it runs; [check] says what is still wrong and
 * [execute] sends it to the bank.
 */
class TransferCreationUseCase(private val transferRepository: TransferRepository) {

    /** What stops the transfer from being sent. */
    enum class TransferCreationError {
        DEBIT_ACCOUNT_MISSING,
        CREDIT_ACCOUNT_MISSING,
        SAME_ACCOUNTS,
        AMOUNT_EMPTY,
        AMOUNT_ABOVE_BALANCE,
        START_DATE_MISSING,
        PERIODICITY_MISSING
    }

    var transfer: Transfer = Transfer()
        private set

    /** The balance of the debit account chosen, when the bank gave it. */
    private var debitBalance: Amount? = null

    /** The bank's refusal of the transfer last sent: its error code and message (empty when none). */
    data class TransferError(val code: String = "", val message: String = "") {
        fun code() = code
        fun message() = message
    }

    private var transferError = TransferError()

    fun transfer() = transfer

    fun transferError() = transferError

    /** The transfer the bank registered last. */
    var result: Transfer? = null
        private set

    /** A screen of the flow starts: a new transfer once the last one was sent, else the one being entered. */
    fun initTransfer() {
        if (result != null) resetTransfer()
    }

    /** A new transfer, nothing chosen yet. */
    fun resetTransfer() {
        transfer = Transfer()
        debitBalance = null
        result = null
        transferError = TransferError()
    }

    fun debitAccounts(): Single<List<Account>> = transferRepository.getTransferAccountDebitList()

    /** The accounts that may be credited: the user's own and the beneficiaries, less the account debited. */
    fun creditAccounts(): Single<List<Account>> = transferRepository.getTransferAccountCreditList()
        .map { list -> list.filter { it.id != transfer.debtor.id } }

    fun setDebitAccount(account: Account) {
        transfer.debtor = TransferAccount.fromAccount(account)
        debitBalance = account.amount
    }

    fun setCreditAccount(account: Account) {
        setBeneficiaryAccount(TransferAccount.fromAccount(account))
    }

    fun setBeneficiaryAccount(account: TransferAccount) {
        transfer.creditor = account
        transfer.type = if (account.isExternal) TransferTypeEnum.SEPA else TransferTypeEnum.INTERNAL
    }

    fun setAmount(amount: Double) {
        transfer.amount = Amount(amount, transfer.amount.currency)
    }

    fun setFrequency(frequency: TransferFrequencyEnum) {
        transfer.frequency = TransferFrequency(frequency.code, frequency.level)
        if (frequency == TransferFrequencyEnum.IMMEDIATE) {
            transfer.executionDate = null
            transfer.endDate = null
        }
    }

    fun setPeriodicity(code: String, label: String) {
        transfer.periodicity = TransferPeriodicity(code, label)
    }

    /** Sets the first execution; true when it changed. */
    fun updateStartDate(date: LocalDateTime?): Boolean = date.toDate().let { changed ->
        (changed != transfer.executionDate).also { transfer.executionDate = changed }
    }

    /** Sets the last execution of a standing order; true when it changed. */
    fun updateExecutionDate(date: LocalDateTime?): Boolean = date.toDate().let { changed ->
        (changed != transfer.endDate).also { transfer.endDate = changed }
    }

    private fun LocalDateTime?.toDate() = this?.let { Date.from(it.atZone(ZoneId.systemDefault()).toInstant()) }

    fun clearDates() {
        transfer.executionDate = null
        transfer.endDate = null
    }

    /** A start before tomorrow for a later transfer, or a last execution less than one period after the start. */
    fun isDateInvalid(): Boolean = with(transfer) {
        val start = startDate() ?: return false
        val end = executionDate()
        frequency.code != TransferFrequencyEnum.IMMEDIATE.code && start.toLocalDate() <= LocalDate.now() ||
            isStanding && end != null && end < nextPeriodicDate(periodicity.code, start)
    }

    fun setAccountDebitLabel(label: String) = setLabel(label)

    fun setAccountCreditLabel(label: String) = setLabel(label)

    fun setAccountCreditRefLabel(label: String) = setReference(label)

    fun setSepaInformation(information: SepaInformation) = setReference(information.accountCreditRef)

    /** Records the bank's refusal of the transfer, that the creation detail shows on its dates. */
    fun setTransferError(code: String, message: String) {
        transferError = TransferError(code, message)
    }

    fun setExecutionDate(date: Date?) {
        transfer.executionDate = date
    }

    fun setEndDate(date: Date?) {
        transfer.endDate = date
    }

    /** The label of the transfer, seen by both sides. */
    fun setLabel(label: String) {
        transfer.transferLabel = label
    }

    /** The reference given to the creditor. */
    fun setReference(reference: String) {
        transfer.reference = reference
    }

    /** What is still wrong with the transfer, in the order of the form; null when it may be sent. */
    fun check(): TransferCreationError? = with(transfer) {
        when {
            debtor.id.isEmpty() -> TransferCreationError.DEBIT_ACCOUNT_MISSING
            creditor.id.isEmpty() && creditor.reference.isEmpty() -> TransferCreationError.CREDIT_ACCOUNT_MISSING
            creditor.id == debtor.id -> TransferCreationError.SAME_ACCOUNTS
            amount.amount <= 0.0 -> TransferCreationError.AMOUNT_EMPTY
            debitBalance?.let { amount.amount > it.amount } == true -> TransferCreationError.AMOUNT_ABOVE_BALANCE
            frequency.code != TransferFrequencyEnum.IMMEDIATE.code && executionDate == null -> TransferCreationError.START_DATE_MISSING
            frequency.code == TransferFrequencyEnum.STANDING.code && periodicity.code.isEmpty() -> TransferCreationError.PERIODICITY_MISSING
            else -> null
        }
    }

    fun isComplete(): Boolean = check() == null

    /** With no account chosen yet, only the dates that the frequency asks for are checked. */
    fun isEmptyStateComplete(): Boolean = with(transfer) {
        frequency.code == TransferFrequencyEnum.IMMEDIATE.code ||
            executionDate != null && (frequency.code != TransferFrequencyEnum.STANDING.code || periodicity.code.isNotEmpty())
    }

    /** Sends the transfer to the bank. */
    fun execute(): Single<Transfer> = transferRepository.makeTransferRequest(transfer).doOnSuccess { result = it }
}
