package fr.lantabex.pulsar.comm.meniga.cache

import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/** An account's history over a period. */
data class AccountHistory(val pfmId: String, val period: String) : CachedResourceKey

/** A bank's DSP2 sign-in fields. */
data class AggregationDsp2Fields(val bankId: Int) : CachedResourceKey

/** The other sign-in fields of an added bank's connection. */
data class AggregationNonDsp2Fields(val realmUserId: Int) : CachedResourceKey

/** The categories, private or professional. */
data class CategoriesListKey(val isPro: Boolean) : CachedResourceKey

/** The popular tags, private or professional. */
data class PopularTagsKey(val isPro: Boolean) : CachedResourceKey

/** The merchants top of a period. */
data class CoachMerchantsTopKey(val periodFrom: String, val periodTo: String) : CachedResourceKey

/** The income and expenses of a period. */
data class BalanceKey(val periodFrom: String, val periodTo: String) : TransactionsRelatedCacheKey

/** The top categories of a period. */
data class TopCategoriesKey(val periodFrom: String, val periodTo: String, val isIncome: Boolean, val categoryIds: List<Int>) :
    TransactionsRelatedCacheKey

/** Drops what the coach computed from the accounts (their history, the merchants top, the balances). */
fun clearCoachCache(cacheManager: CacheManager) =
    cacheManager.invalidate { it is AccountHistory || it is CoachMerchantsTopKey || it is TransactionsRelatedCacheKey }

/** Drops the accounts and what depends on their transactions. */
fun CacheManager.clearAccountCache() =
    invalidate { it == AccountsCollectionKey.ACCOUNTS_LIST || it is AccountHistory || it is TransactionsRelatedCacheKey }

fun CacheManager.invalidateAccountCache() = clearAccountCache()

fun CacheManager.clearFlagsCache() = invalidate { it is TransactionsRelatedCacheKey }

fun CacheManager.clearSalaryDateCache() = invalidate { it is TransactionsRelatedCacheKey || it is AccountHistory }

fun CacheManager.clearTagsCache() = invalidate { it is PopularTagsKey }
