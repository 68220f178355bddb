/*
 * Declares the calls on the user's accounts, beneficiaries, transfers and debit-account instant
 * payment settings. Reads and creations emit one value through an RxJava Single, while deletions
 * and updates report only success or failure through a Completable. createPayee alone has a
 * default body, which passes the payee on to addPayee.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferDebtorSettings
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult
import io.reactivex.Completable
import io.reactivex.Single

/** The user's accounts, beneficiaries and transfers at the bank. */
interface TransferRepository {
    fun getTransferAccountCreditList(): Single<List<Account>>
    fun getTransferAccountDebitList(): Single<List<Account>>
    fun getTransferDebtorSettingsList(): Single<List<TransferDebtorSettings>>
    fun getListPayee(): Single<List<Payee>>
    /** Every page of the history from [historyPage] on, after [transfers]. */
    fun getTransferHistoryList(historyPage: String? = null, transfers: List<Transfer>? = null): Single<List<Transfer>>
    fun makeTransfer(transfer: Transfer): Single<Transfer>
    fun makeTransferRequest(transfer: Transfer): Single<Transfer>
    fun deleteTransfer(transferToDelete: Transfer): Completable
    fun updateTransfer(transferToUpdate: Transfer): Completable
    fun getTransferHistoryItem(transferId: String): Single<Transfer>
    /**
     * Looks up a beneficiary by its IBAN.
     */
    fun getPayee(iban: String): Single<Payee>
    fun addPayee(payee: Payee): Single<Payee>
    /** The beneficiary created from what the user entered. */
    fun createPayee(payee: Payee): Single<Payee> = addPayee(payee)
    fun updatePayee(payeeToUpdate: Payee): Completable
    fun deletePayee(payeeToDelete: Payee): Completable
    /**
     * Emits TransferEligibility entries: the transfer kinds the bank allows between the transfer's
     * debtor and creditor, with fee and delay.
     */
    fun requestEligibility(transfer: Transfer, transferTypeList: List<TransferTypeEnum>): Single<List<TransferEligibility>>
    /**
     * Emits the kind the complete transfer will run as, its operation mode and its instant payment
     * terms.
     */
    fun requestFullEligibility(transfer: Transfer): Single<TransferFullEligibilityResult>
    fun updateInstantPaymentDebtor(debtor: TransferDebtorSettings): Completable
}
