/*
 * Builds requests to the Meniga transaction endpoints and returns them as RxJava Single or
 * Completable values. Reads go through the injected data source with routes from the router. Reads
 * of series and balances are then passed through andCache under keys built from their arguments.
 * Writes unwrap the item from the DataMenigaResource envelope. Depending on the method, they then
 * clear account, tags, salary-date or flags entries in the shared CacheManager on success, so
 * dependent views reload.
 */
package fr.lantabex.pulsar.comm.meniga.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.cache.BalanceKey
import fr.lantabex.pulsar.sdk.datasource.cache.MerchantItemKey
import fr.lantabex.pulsar.comm.meniga.cache.TopCategoriesKey
import fr.lantabex.pulsar.sdk.datasource.cache.TransactionItemKey
import fr.lantabex.pulsar.comm.meniga.cache.clearAccountCache
import fr.lantabex.pulsar.comm.meniga.cache.clearFlagsCache
import fr.lantabex.pulsar.comm.meniga.cache.clearSalaryDateCache
import fr.lantabex.pulsar.comm.meniga.cache.clearTagsCache
import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.MerchantMeniga
import fr.lantabex.pulsar.comm.meniga.model.transaction.CommentValueMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionCommentMeniga
import fr.lantabex.pulsar.comm.meniga.model.transaction.TransactionFilterMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionMeniga
import fr.lantabex.pulsar.comm.meniga.model.transaction.TransactionSeriesOptionsMeniga
import fr.lantabex.pulsar.comm.meniga.model.transaction.TransactionSeriesRequestMeniga
import fr.lantabex.pulsar.comm.meniga.model.transaction.TransactionSeriesSelectorMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionUpdateCategoryModel
import fr.lantabex.pulsar.comm.meniga.model.transaction.TransactionUpdateDateModel
import fr.lantabex.pulsar.comm.meniga.model.transaction.TransactionUpdateFlagModel
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.DataMenigaResource
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * The cacheManager, router and dataSource passed here are given to ApiFacade, and the methods
 * below reach them through the parent.
 */
class TransactionApi(cacheManager: CacheManager, router: RouteResolver, dataSource: MenigaDataSource) :
    ApiFacade<MenigaResource>(
        cacheManager,
        router,
        dataSource
    ) {

    /**
     * Requests one time series per category plus a total. For categoryIds [3, 7] the selectors are
     * [3], [7], then [3, 7], so the response holds categoryIds.size + 1 series, and an empty list
     * gives a single total series.
     */
    fun getTopCategories(
        periodFrom: String,
        periodTo: String,
        categoryIds: List<Int>,
        isIncome: Boolean,
        withTransactionsIds: Boolean = false
    ): Single<List<MenigaTransactionSeriesMeniga>> {
        // The outer filter limits the whole request to the period and to all requested categories,
        // and each selector narrows within it.
        val periodFilter = TransactionFilterMeniga(periodFrom, periodTo, categoryIds)
        // One series per category, plus one series for all the categories together
        val ofType = categoryIds.map {
            TransactionSeriesSelectorMeniga(
                TransactionFilterMeniga(categoryIds = listOf(it))
            )
        }
        // Placed last in the selector list, so the combined series follows the per-category ones
        // in the response.
        val sumSelector =
            TransactionSeriesSelectorMeniga(TransactionFilterMeniga(categoryIds = categoryIds))
        // Only includeTransactionIds is changed from the default series options.
        val request = TransactionSeriesRequestMeniga(
            periodFilter,
            ofType + sumSelector,
            TransactionSeriesOptionsMeniga().copy(includeTransactionIds = withTransactionsIds)
        )

        // isIncome is not sent to the server and only tells apart cache keys that share the same
        // period and categories.
        return dataSource.postResource(
            router.resolve(MenigaRoutes.TRANSACTIONS_SERIES),
            object : TypeReference<List<MenigaTransactionSeriesMeniga>>() {},
            request,
            listOf(QueryParams.defaultParam()),
            emptyList()
        ).andCache(TopCategoriesKey(periodFrom, periodTo, isIncome, categoryIds))
    }

    /**
     * The set of key/value pairs becomes query parameters in the set's iteration order, and unlike
     * getTransactions this result is never passed to andCache.
     */
    fun getSuggestions(parameters: Set<Pair<String, Any>>): Single<List<MenigaTransactionSuggestionsMeniga>> {
        val route = MenigaRoutes.TRANSACTIONS_SUGGESTIONS
        val params = parameters.toList()
        val resource = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<List<MenigaTransactionSuggestionsMeniga>>() {},
            params,
            emptyList()
        )
        // Logs the route constant, the parameter list and the Java type the response is parsed
        // into.
        Timber.d(
            "Get resource for uri " + route + " with params " + params + ". Return type is "
                    + object : TypeReference<List<MenigaTransactionSuggestionsMeniga>>() {}.type
        )
        return resource
    }

    /**
     * A null cacheKey returns the uncached request, while a non-null key wraps it with andCache
     * under that key.
     */
    fun getTransactions(parameters: Set<Pair<String, Any>>, cacheKey: CachedResourceKey?): Single<List<TransactionMeniga>> {
        val route = MenigaRoutes.TRANSACTIONS
        val params = parameters.toList()
        val transactions = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<List<TransactionMeniga>>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri " + route + " with params " + params + ". Return type is "
                    + object : TypeReference<List<TransactionMeniga>>() {}.type
        )
        return cacheKey?.let { key -> transactions.andCache(key) } ?: transactions
    }

    /**
     * With isMultiple false and isPro true the query parameters are just [proParam]. With both
     * true they are [multipleParam, proParam], and with both false they are [defaultParam].
     */
    fun updateTransactionCategory(
        transactionId: Int,
        newCategoryId: Int,
        isMultiple: Boolean,
        isPro: Boolean
    ): Single<TransactionMeniga> {
        // The same TransactionItemKey that getTransaction reads under, so the updated transaction
        // is cached where later lookups find it.
        val key = TransactionItemKey(transactionId)
        // The account cache is cleared inside doOnSuccess before andCache, so it runs only when
        // the PUT succeeds.
        return dataSource
            .putResource(
                router.resolve(MenigaRoutes.TRANSACTIONS_ID, transactionId),
                object : TypeReference<DataMenigaResource<TransactionMeniga>>() {},
                TransactionUpdateCategoryModel(newCategoryId),
                listOfNotNull(
                    QueryParams.multipleParam().takeIf { isMultiple },
                    isPro.takeIf { it }?.let { QueryParams.proParam() } ?: QueryParams.defaultParam()
                ),
                emptyList()
            )
            .map { it.item }
            .doOnSuccess { cacheManager.clearAccountCache() }
            .andCache(key, true)
    }

    /**
     * Updates an existing comment in place, addressed by both transaction and comment ids, and
     * caches nothing of its own; only the tags cache is cleared on success.
     */
    fun updateTransactionComment(
        transactionId: Int, commentId: Int, comment: String, isPro: Boolean
    ): Single<TransactionCommentMeniga> = dataSource
        .putResource(
            router.resolve(MenigaRoutes.TRANSACTIONS_COMMENTS_ID, transactionId, commentId),
            object : TypeReference<DataMenigaResource<TransactionCommentMeniga>>() {},
            CommentValueMeniga(comment),
            listOf(isPro.takeIf { it }?.let { QueryParams.proParam() } ?: QueryParams.defaultParam()),
            emptyList()
        )
        .map { it.item }
        .doOnSuccess { cacheManager.clearTagsCache() }

    /**
     * Same route and envelope as the category update. Here the salary-date cache is cleared after
     * andCache, since a changed date can move the detected salary date.
     */
    fun updateTransactionDate(
        transactionId: Int, date: String, isPro: Boolean
    ): Single<TransactionMeniga> = dataSource
        .putResource(
            router.resolve(MenigaRoutes.TRANSACTIONS_ID, transactionId),
            object : TypeReference<DataMenigaResource<TransactionMeniga>>() {},
            TransactionUpdateDateModel(date),
            listOf(isPro.takeIf { it }?.let { QueryParams.proParam() } ?: QueryParams.defaultParam()),
            emptyList()
        )
        .map { it.item }
        .andCache(TransactionItemKey(transactionId), true)
        .doOnSuccess {
            // Not reached if the PUT or the unwrapping fails.
            cacheManager.clearSalaryDateCache()
        }

    /**
     * Sends only the flag state in the body. The result is cached under the transaction's item
     * key, and the flags cache is cleared after a success.
     */
    fun updateTransactionFlag(transactionId: Int, isFlagged: Boolean, isPro: Boolean): Single<TransactionMeniga> {
        val key = TransactionItemKey(transactionId)
        return dataSource
            .putResource(
                router.resolve(MenigaRoutes.TRANSACTIONS_ID, transactionId),
                object : TypeReference<DataMenigaResource<TransactionMeniga>>() {},
                TransactionUpdateFlagModel(isFlagged),
                listOf(isPro.takeIf { it }?.let { QueryParams.proParam() } ?: QueryParams.defaultParam()),
                emptyList()
            )
            .map { it.item }
            .andCache(key, true)
            .doOnSuccess { cacheManager.clearFlagsCache() }
    }

    /**
     * POSTs to the comments collection of the transaction rather than to a comment id, and the
     * created comment is returned unwrapped from its envelope.
     */
    fun createTransactionComment(transactionId: Int, comment: String, isPro: Boolean): Single<TransactionCommentMeniga> =
        dataSource
            .postResource(
                router.resolve(MenigaRoutes.TRANSACTIONS_COMMENTS, transactionId),
                object : TypeReference<DataMenigaResource<TransactionCommentMeniga>>() {},
                CommentValueMeniga(comment),
                listOf(isPro.takeIf { it }?.let { QueryParams.proParam() } ?: QueryParams.defaultParam()),
                emptyList()
            )
            .map { it.item }
            .doOnSuccess { cacheManager.clearTagsCache() }

    /**
     * Ids are passed as strings to the parent's deleteResource.
     */
    fun deleteTransactionComment(transactionId: Int, commentId: Int, isPro: Boolean): Completable =
        deleteResource(
            MenigaRoutes.TRANSACTIONS_COMMENTS_ID,
            transactionId.toString(), commentId.toString(),
            params = listOf(isPro.takeIf { it }?.let { QueryParams.proParam() } ?: QueryParams.defaultParam())
        ).doOnComplete {
            // Runs only on completion, so a failed delete leaves the tags cache untouched.
            cacheManager.clearTagsCache()
        }

    /**
     * Asks for three series: income only, expenses only, then both together. The outer filter
     * covers both labels for the period.
     */
    fun getExpensesAndIncome(periodFrom: String, periodTo: String): Single<BalanceMeniga> {
        val income = listOf("Income")
        val expenses = listOf("Expenses")
        val periodFilter =
            TransactionFilterMeniga(
                periodFrom,
                periodTo,
                incomeLabels = income + expenses
            )
        val selectors = listOf(
            TransactionSeriesSelectorMeniga(TransactionFilterMeniga(incomeLabels = income)),
            TransactionSeriesSelectorMeniga(TransactionFilterMeniga(incomeLabels = expenses)),
            TransactionSeriesSelectorMeniga(TransactionFilterMeniga(incomeLabels = income + expenses))
        )
        // Uses the request's default series options, unlike getTopCategories, and the response is
        // parsed straight into BalanceMeniga with no list.
        val options = TransactionSeriesRequestMeniga(periodFilter, selectors)

        // The cache key depends only on the two period bounds.
        return dataSource.postResource(
            router.resolve(MenigaRoutes.TRANSACTIONS_SERIES),
            object : TypeReference<BalanceMeniga>() {},
            options,
            listOf(QueryParams.defaultParam()),
            emptyList()
        ).andCache(BalanceKey(periodFrom, periodTo))
    }

    /**
     * Makes no request: an empty MerchantMeniga is passed through andCache, and a null merchantId
     * maps to key -1.
     */
    fun getMerchant(merchantId: Int?) = Single.just(MerchantMeniga())
        .andCache(MerchantItemKey(merchantId ?: -1))

    /**
     * Same pattern as getMerchant, keyed by the TransactionItemKey that the update methods cache
     * under.
     */
    fun getTransaction(transactionId: Int) = Single.just(TransactionMeniga())
        .andCache(TransactionItemKey(transactionId))
}
