package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.TransactionSuggestion
import fr.lantabex.pulsar.accounts.domain.model.TransactionWithProductName
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.plural
import io.reactivex.Single

/**
 * The search over the transactions of every account, or of the account [accountId] names: the
 * suggestions for what the user typed, then the transactions of a chosen suggestion, page by page,
 * each with the label of the account that holds it.
 */
internal class SearchTransactionsUseCase(
    private val transactionRepository: TransactionRepository,
    private val accountRepository: AccountRepository
) {

    operator fun invoke(query: String, accountId: String?): Single<List<TransactionSuggestion>> =
        transactionRepository.getSuggestions(query, accountId)

    /** The total number of matches of [suggestion], and its page [pageNumber] (from 0). */
    operator fun invoke(suggestion: TransactionSuggestion, accountId: String?, pageNumber: Int): Single<Pair<Int, List<TransactionWithProductName>>> =
        Single.zip(
            transactionRepository.searchTransactions(suggestion.text, accountId, pageNumber),
            accountRepository.getAccounts()
        ) { (count, transactions), accounts ->
            count to transactions.map { transaction ->
                TransactionWithProductName(transaction, accounts.firstOrNull { it.pfmId == transaction.accountId }?.label.orEmpty())
            }
        }

    /** "N opérations" over the [count] matches. */
    fun formatResultCount(count: Int, transactions: List<Transaction>): StringFactory =
        plural(R.plurals.account_pulsar_search_result_count, count, count)
}
