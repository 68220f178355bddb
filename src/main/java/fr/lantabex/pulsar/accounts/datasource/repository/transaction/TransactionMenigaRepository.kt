/*
 * Reads transactions, search results, single transactions and search suggestions from the Meniga
 * data source and turns the Meniga models into domain objects. Each response goes through the
 * inherited cacheResult under a cache key built for that request. Transaction lists are zipped
 * with the accounts and the categories, so mapping can attach account metadata and categories. A
 * failing categories call becomes an empty list and does not fail the result. Pages are requested
 * with skip = pageSize * pageNumber and take = pageSize, and the last page asked for each list id
 * is recorded until the cache manager clears everything.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.transaction

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.QueryParams
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.datasource.mappers.transaction.mapTransactions
import fr.lantabex.pulsar.accounts.datasource.mappers.transaction.toMerchant
import fr.lantabex.pulsar.accounts.datasource.mappers.transaction.toTransaction
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.TransactionSuggestion
import fr.lantabex.pulsar.accounts.domain.model.TransactionSuggestionType
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.repository.OperationCategoryRepository
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.cache.MerchantItemKey
import fr.lantabex.pulsar.sdk.datasource.cache.SuggestionKey
import fr.lantabex.pulsar.sdk.datasource.cache.TransactionItemKey
import fr.lantabex.pulsar.sdk.datasource.cache.TransactionListKey
import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.MerchantMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.SuggestionsMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionUpdateCategoryModel
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionsMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.DataMenigaResource
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaDataSource
import fr.lantabex.pulsar.sdk.domain.cache.CacheCallBack
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toQueryValue
import io.reactivex.Single
import io.reactivex.functions.Function3

/**
 * Meniga implementation of the [TransactionRepository].
 *
 * @property pulsarConfiguration Pulsar configuration.
 * @property cacheManager The CacheManager.
 * @property accountRepository Repository containing the accounts meta data.
 * @property categoryRepository Repository providing the operation categories.
 * @property menigaDatasource Datasource used to fetch the transactions.
 * @property pageSize The page size used to paginate through the transactions.
 */
internal class TransactionMenigaRepository(
    private val pulsarConfiguration: PulsarConfiguration,
    cacheManager: CacheManager,
    private val accountRepository: AccountRepository,
    private val categoryRepository: OperationCategoryRepository,
    private val menigaDatasource: MenigaDataSource,
    private val pageSize: Int
) : AbstractRepository(cacheManager),
    TransactionRepository {

    /**
     * Computed on each access, but only the URL initialisers below read it, so the three URLs are
     * resolved once, at construction.
     */
    private val accountsModuleConfiguration: ModuleConfiguration
        get() = pulsarConfiguration.accountsConfiguration()

    private val transactionsUrl = accountsModuleConfiguration.getUrl(AccountsUrls.TRANSACTIONS)

    private val suggestionsUrl = accountsModuleConfiguration.getUrl(AccountsUrls.TRANSACTIONS_SUGGESTIONS)

    /**
     * Used as a String.format template that receives the transaction id in
     * updateTransactionCategory.
     */
    private val categorizationUrl = accountsModuleConfiguration.getUrl(AccountsUrls.TRANSACTIONS_CATEGORIZATION)

    /**
     * Holds the last page number requested for each list id, which is an account id, a card id or
     * an instruction id. getTransactions writes it.
     */
    private val pagesByAccount: MutableMap<String, Int> = mutableMapOf()

    /**
     * Ties this map to the cache lifecycle: when the cache manager clears all entries, the
     * recorded pages are dropped too.
     */
    init {
        cacheManager.addCallBack(object : CacheCallBack {
            override fun clearAll() {
                pagesByAccount.clear()
            }
        })
    }

    /**
     * Accounts and cards share one query; the id is sent as the accountIds parameter either way.
     */
    override fun getTransactionsForAccount(
        accountId: String,
        pageNumber: Int
    ): Single<List<Transaction>> {
        return getTransactionsForAccountOrCard(
            accountId,
            pageNumber
        )
    }

    override fun getTransactionsForCard(
        cardId: String,
        pageNumber: Int
    ): Single<List<Transaction>> {
        return getTransactionsForAccountOrCard(
            cardId,
            pageNumber
        )
    }

    /**
     * Filters by accountIdentifiers and by a parsedData JSON filter on instructionId. For example,
     * pageSize 20 and pageNumber 2 give skip 40 and take 20.
     */
    override fun getTransactionsForSingleDueDateCard(cardId: String, instructionId: String?, pageNumber: Int): Single<List<Transaction>> {
        val onSingleDueDateCardTransactionsParams: Map<String, String> = mapOf(
            QueryParams.businessType,
            QueryParams.descendingOrder,
            QueryParams.include,
            QueryParams.fields,
            "accountIdentifiers" to cardId,
            "parsedData" to """[{"key":"instructionId","value":"$instructionId"}]""",
            "skip" to (pageSize * pageNumber).toString(),
            "take" to pageSize.toString()
        )

        // Every parameter value goes through toQueryValue before the request. searchTransactions
        // and getSuggestions pass their parameters as they are.
        val onSingleDueDateCardTransactionListResource: Single<TransactionsMeniga> =
            menigaDatasource.getResource(
                transactionsUrl,
                object : TypeReference<TransactionsMeniga>() {},
                onSingleDueDateCardTransactionsParams.mapValues { it.value.toQueryValue() }
            )

        // The page is cached and recorded under the instruction id, not the card id, and under an
        // empty string when instructionId is null.
        return getTransactions(
            instructionId ?: "",
            onSingleDueDateCardTransactionListResource,
            pageNumber
        )
    }

    /**
     * Returns the total number of matches reported by Meniga together with the requested page of
     * mapped transactions.
     */
    override fun searchTransactions(
        query: String,
        accountId: String?,
        pageNumber: Int
    ): Single<Pair<Int, List<Transaction>>> {
        val params = mutableMapOf(
            QueryParams.businessType,
            QueryParams.descendingOrder,
            QueryParams.include,
            QueryParams.fields,
            "searchText" to query,
            "skip" to (pageSize * pageNumber).toString(),
            "take" to pageSize.toString()
        )

        // The search is limited to one account only when an id is given; otherwise it spans every
        // account the data source returns.
        accountId?.let {
            params["accountIds"] = it
        }

        val resultSingle = menigaDatasource.getResource(
            transactionsUrl,
            object : TypeReference<TransactionsMeniga>() {},
            params
        )

        // The cache key joins the query and the optional account id. For example, query "rent"
        // with account "42" gives "rent42", and without an account it gives "rent".
        val cacheKey = query + (accountId ?: "")
        // Simply fetch from Meniga.
        val transactionListSingle = cacheResult(
            TransactionListKey(
                listId = cacheKey,
                pageNumber = pageNumber
            ),
            resultSingle
        )

        // The zip fails if the search or the accounts call fails. The total count falls back to 0
        // when the response meta has none.
        return Single.zip(
            transactionListSingle,
            accountRepository.getAccounts(),
            categoryRepository.getCategories().onErrorReturn { listOf() },
            Function3 { transactionResult, accountsResult, categoriesResult ->
                (transactionResult.meta.totalCount ?: 0) to transactionResult.mapTransactions(
                    accountsResult,
                    categoriesResult
                )
            }
        )
    }

    /**
     * No Meniga request is made here. The only source passed to cacheResult is a new
     * TransactionMeniga, so the result depends on what is already cached under this id. If the
     * resulting model has no id, the Single fails with NoSuchElementException.
     */
    override fun getTransactionById(transactionId: Int): Single<Transaction> {
        val transactionSingle = cacheResult(
            key = TransactionItemKey(transactionId),
            single = Single.just(TransactionMeniga())
        ).flatMap { menigaTransaction ->
            menigaTransaction.id ?: return@flatMap Single.error(
                NoSuchElementException("Transaction not found")
            )

            // A transaction without a merchant id looks up key -1. The merchant source is likewise
            // an empty MerchantMeniga, not a network call.
            val merchantOrDummy = cacheResult(
                key = MerchantItemKey(menigaTransaction.merchantId ?: -1),
                single = Single.just(MerchantMeniga())
            )

            Single.zip(
                accountRepository.getAccounts(),
                categoryRepository.getCategories().onErrorReturn { listOf() },
                merchantOrDummy,
                Function3 { accountResult, categoryResult, merchantResult ->
                    // Only a merchant that was found in the cache is attached to the transaction
                    val merchantResultList = listOf(merchantResult.toMerchant()).takeIf { merchantResult.id != null }
                    // The merchant list is empty unless the merchant result carries an id.
                    menigaTransaction.toTransaction(
                        accountResult,
                        categoryResult,
                        merchantResultList ?: emptyList()
                    )
                }
            )
        }
        return transactionSingle
    }

    /**
     * Suggestions are sorted ascending, limited to 15, restricted to results that have
     * transactions, and drawn from five suggestion types.
     */
    override fun getSuggestions(query: String, accountId: String?): Single<List<TransactionSuggestion>> {
        val params = mutableMapOf(
            QueryParams.businessType,
            QueryParams.ascendingOrder,
            "text" to query,
            "onlyShowResultsWithTransactions" to "true",
            "suggestionTypes" to "Category,Merchant,Tag,Comment,Description",
            "take" to "15"
        )

        accountId?.let {
            params["accountIds"] = it
        }

        val resultSingle = menigaDatasource.getResource(
            suggestionsUrl,
            object : TypeReference<SuggestionsMeniga>() {},
            params
        )

        val cacheKey = query + (accountId ?: "")

        // Simply fetch from Meniga.
        return cacheResult(
            SuggestionKey(cacheKey),
            resultSingle
        ).map { suggestions ->
            suggestions.data.mapNotNull {
                // An entry is dropped when it has no text or no id, or when its type string is not
                // recognised by TransactionSuggestionType.fromString.
                val text = it.text ?: return@mapNotNull null
                val type = TransactionSuggestionType.fromString(it.type) ?: return@mapNotNull null
                val suggestionId = it.id ?: return@mapNotNull null
                TransactionSuggestion(
                    text = text,
                    id = suggestionId,
                    type = type
                )
            }
        }
    }

    /**
     * Shared by the account and card entry points. The same id serves as the filter, the cache
     * list id and the key in pagesByAccount.
     */
    private fun getTransactionsForAccountOrCard(accountOrCardId: String, pageNumber: Int): Single<List<Transaction>> {
        val params: Map<String, String> = mapOf(
            QueryParams.businessType,
            QueryParams.descendingOrder,
            QueryParams.include,
            QueryParams.fields,
            "accountIds" to accountOrCardId,
            "skip" to (pageSize * pageNumber).toString(),
            "take" to pageSize.toString()
        )

        val transactionListResource = menigaDatasource.getResource(
            transactionsUrl,
            object : TypeReference<TransactionsMeniga>() {},
            params.mapValues { it.value.toQueryValue() }
        )
        return getTransactions(accountOrCardId, transactionListResource, pageNumber)
    }

    /**
     * Caches the page under TransactionListKey(accountId, pageNumber), then maps it with the
     * accounts and the categories (or an empty category list if that call fails).
     */
    private fun getTransactions(accountId: String, single: Single<TransactionsMeniga>, pageNumber: Int): Single<List<Transaction>> {
        // Recorded when the method is called, before anything subscribes, so the value is kept
        // even if the request later fails or is never subscribed.
        pagesByAccount[accountId] = pageNumber
        val transactionListSingle = cacheResult(
            TransactionListKey(
                listId = accountId,
                pageNumber = pageNumber
            ),
            single
        )
        // Only a failure of the transaction list or of the accounts call fails the result.
        return Single.zip(
            transactionListSingle,
            accountRepository.getAccounts(),
            categoryRepository.getCategories().onErrorReturn { listOf() },
            Function3 { transactionResult, accountsResult, categoriesResult ->
                transactionResult.mapTransactions(accountsResult, categoriesResult)
            }
        )
    }

    /**
     * Sends the new category id with a PUT to the formatted categorization URL. The returned
     * transaction is cached under TransactionItemKey, the same key getTransactionById reads, so
     * later lookups see the recategorised transaction.
     */
    override fun updateTransactionCategory(
        transactionId: Int,
        categoryId: Int
    ): Single<TransactionMeniga> =
        cacheManager.cacheResult(
            TransactionItemKey(transactionId),
            menigaDatasource.putResource(
                String.format(categorizationUrl, transactionId),
                object : TypeReference<DataMenigaResource<TransactionMeniga>>() {},
                TransactionUpdateCategoryModel(categoryId),
                mapOf(QueryParams.businessType).mapValues { it.value.toQueryValue() }
            ).map {
                // Unwraps the transaction from the DataMenigaResource envelope returned by the
                // PUT.
                it.item
            }
        )

    companion object
}
