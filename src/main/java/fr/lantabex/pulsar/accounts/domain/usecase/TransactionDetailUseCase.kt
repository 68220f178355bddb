package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import io.reactivex.Single

/**
 * The detail of one transaction, as the lists loaded it.
 */
class TransactionDetailUseCase(private val transactionRepository: TransactionRepository) {

    fun getTransactionDetail(transactionId: Int): Single<Transaction> =
        transactionRepository.getTransactionById(transactionId)
}
