package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.TransactionSuggestion
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionMeniga

import io.reactivex.Single

/**
 * The transactions of the accounts and cards, page by page (pages count from 0), their search and
 * suggestions, and their category.
 */
interface TransactionRepository {

    fun getTransactionsForAccount(accountId: String, pageNumber: Int): Single<List<Transaction>>

    fun getTransactionsForCard(cardId: String, pageNumber: Int): Single<List<Transaction>>

    fun getTransactionsForSingleDueDateCard(cardId: String, instructionId: String?, pageNumber: Int): Single<List<Transaction>>

    /**
     * The total number of matches comes first, then the page of transactions.
     */
    fun searchTransactions(query: String, accountId: String?, pageNumber: Int): Single<Pair<Int, List<Transaction>>>

    fun getTransactionById(transactionId: Int): Single<Transaction>

    fun getSuggestions(query: String, accountId: String?): Single<List<TransactionSuggestion>>

    fun updateTransactionCategory(transactionId: Int, categoryId: Int): Single<TransactionMeniga>
}
