/*
 * Loads the transaction list for a source and always re-requests every page from 0 through
 * upToPage. Accounts and savings are queried by displayName. Cards first need a card lookup to get
 * their pfmId. Global operations are queried by pan and instruction id. All page Singles are
 * zipped into one list in page order, and items whose id already appeared on an earlier page are
 * dropped.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository

import io.reactivex.Single

class TransactionListUseCase(
    private val transactionRepository: TransactionRepository,
    private val accountRepository: AccountRepository
) {

    private fun getTransactionsHistoryForCard(
        cardId: String,
        upToPage: Int
    ): Single<List<Transaction>> =
        accountRepository.getCard(cardId).flatMap {
            // If the card has no pfmId, the returned Single fails with IllegalStateException.
            it.pfmId?.let { pfmId ->
                loadPages(upToPage) { page -> transactionRepository.getTransactionsForCard(pfmId, page) }
            } ?: throw IllegalStateException("Card pfmId missing")
        }

    fun getTransactionsHistory(
        transactionsSource: TransactionsSource,
        upToPage: Int
    ): Single<List<Transaction>> =
        when (transactionsSource) {
            is AccountSource, is SavingsSource -> getTransactionsHistoryForAccount(transactionsSource.displayName, upToPage)
            is CardSource -> getTransactionsHistoryForCard(transactionsSource.pfmId, upToPage)
            is GlobalOperationSource -> getTransactionForCardSingleDueDate(
                cardId = transactionsSource.panId,
                instructionId = transactionsSource.instructionId,
                upToPage = upToPage
            )
        }

    private fun getTransactionsHistoryForAccount(
        accountId: String,
        upToPage: Int
    ): Single<List<Transaction>> =
        loadPages(upToPage) { page -> transactionRepository.getTransactionsForAccount(accountId, page) }

    private fun getTransactionForCardSingleDueDate(
        cardId: String,
        instructionId: String?,
        upToPage: Int
    ): Single<List<Transaction>> =
        loadPages(upToPage) { page -> transactionRepository.getTransactionsForSingleDueDateCard(cardId, instructionId, page) }

    // Loads every page from 0 to upToPage and merges them in order, skipping duplicates
    private fun loadPages(
        upToPage: Int,
        messageProvider: (Int) -> Single<List<Transaction>>
    ): Single<List<Transaction>> {
        // messageProvider is called upToPage + 1 times before anything is subscribed. A negative
        // upToPage gives an empty range, and the result is then just an empty list.
        val singles = (0..upToPage).map { messageProvider.invoke(it) }
        var accumulatedSingle = Single.just<List<Transaction>>(emptyList())
        singles.forEach {
            // The pages are folded as nested zips. Example: upToPage = 2 gives zip(zip(zip(empty,
            // p0), p1), p2). If any page fails, the whole result fails.
            accumulatedSingle = Single.zip(accumulatedSingle, it) { l1, l2 ->
                mergeUniqueTransactions(l1, l2)
            }
        }
        return accumulatedSingle
    }

    private fun mergeUniqueTransactions(
        alreadyLoadedTransactions: List<Transaction>,
        newLoadedTransactions: List<Transaction>
    ): List<Transaction> {
        // Ids are checked only against earlier pages, so duplicates within one new page are kept.
        // Example: loaded [1, 2] and new [2, 3] give [1, 2, 3].
        val transactionsAlreadyInsertedIds =
            alreadyLoadedTransactions.map { it.id }
        val newTransactionsWithoutDuplicates =
            newLoadedTransactions.filter { !transactionsAlreadyInsertedIds.contains(it.id) }
        return (alreadyLoadedTransactions + newTransactionsWithoutDuplicates)
    }
}
