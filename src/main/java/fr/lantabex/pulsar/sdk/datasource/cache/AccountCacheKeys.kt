package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CacheManager

/**
 * Invalide les données de compte en cache après un virement (comptes, transactions, etc).
 */
internal fun CacheManager.invalidateAccountCacheAfterTransfer() {
    // Drops the account list and every transaction page, whatever its list or page.
    removeWhere {
        it == AccountsCollectionKey.ACCOUNTS_LIST
                || it is TransactionListKey
    }
}
