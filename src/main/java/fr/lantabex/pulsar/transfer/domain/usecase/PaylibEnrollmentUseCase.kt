package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * The customer's Paylib subscription as a Paylib transfer needs it: the accounts that may pay and,
 * in [common], the highest amount of one transfer and the account subscribed.
 */
class PaylibEnrollmentUseCase(private val repository: TransferPtoPRepository) {

    /** The subscription as the bank gave it last. */
    class Common(private val enrollment: PaylibCheckEnrollment = PaylibCheckEnrollment(), private val account: TransferAccount = TransferAccount()) {
        fun amount(): Amount = enrollment.maxAmount
        fun account(): TransferAccount = account
    }

    var common = Common()
        private set

    /** The accounts that may pay, once the subscription is read; a customer not subscribed has none. */
    fun accountList(): Single<List<Account>> =
        Single.zip(repository.checkEnrollment(), repository.getTransferPtoPAccountEligibleList(),
            BiFunction { enrollment: PaylibCheckEnrollment, accounts: List<Account>? -> enrollment to accounts.orEmpty() })
            .map { (enrollment, accounts) ->
                val subscribed = accounts.firstOrNull { it.id == enrollment.accountId }
                common = Common(enrollment, subscribed?.let(TransferAccount::fromAccount) ?: TransferAccount())
                if (enrollment.isActive) accounts else emptyList()
            }
}
