package fr.lantabex.pulsar.comm.meniga

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The routes of the personal finance (PFM) server, which also runs the aggregation of other banks.
 */
enum class MenigaRoutes : RouteKey {
    ACCOUNTS,
    ACCOUNTS_HISTORY,
    AGGREGATION_TERMS,
    AGGREGATION_VALIDATE_TERMS,
    CATEGORIES,
    MERCHANTS_TOP,
    SYNC,
    SYNC_ACCOUNT,
    SYNC_CONFIG,
    SYNC_REALM,
    SYNC_REALM_SOURCES,
    SYNC_REALMS,
    SYNC_REALMS_ACCOUNTS,
    SYNC_REALMS_ACCOUNTS_AUTHORIZE,
    SYNC_USER,
    TAGS_POPULAR,
    TRANSACTIONS,
    TRANSACTIONS_COMMENTS,
    TRANSACTIONS_COMMENTS_ID,
    TRANSACTIONS_ID,
    TRANSACTIONS_SERIES,
    TRANSACTIONS_SUGGESTIONS,
    UPCOMINGS
}

/**
 * Each route with its path relative to the data source's host (the resource server under its
 * context root; the accounts module's PFM paths); `{...}` takes the route's arguments in order.
 */
internal val menigaRoutesPaths = mapOf(
    MenigaRoutes.ACCOUNTS to "pfm/v1/accounts",
    MenigaRoutes.ACCOUNTS_HISTORY to "pfm/v1/accounts/{pfmId}/history",
    MenigaRoutes.AGGREGATION_TERMS to "pfm/v1/terms",
    MenigaRoutes.AGGREGATION_VALIDATE_TERMS to "pfm/v1/terms/{termsId}/accept",
    MenigaRoutes.CATEGORIES to "pfm/v1/categories",
    MenigaRoutes.MERCHANTS_TOP to "pfm/v1/merchants/top",
    MenigaRoutes.SYNC to "pfm/v1/sync",
    MenigaRoutes.SYNC_ACCOUNT to "pfm/v1/realms/accounts/{accountIdentifier}",
    MenigaRoutes.SYNC_CONFIG to "pfm/v1/realms/config",
    MenigaRoutes.SYNC_REALM to "pfm/v1/realms/{realmUserId}",
    MenigaRoutes.SYNC_REALM_SOURCES to "pfm/v1/realms/{realmUserId}/sources",
    MenigaRoutes.SYNC_REALMS to "pfm/v1/realms",
    MenigaRoutes.SYNC_REALMS_ACCOUNTS to "pfm/v1/realms/{realmUserId}/accounts",
    MenigaRoutes.SYNC_REALMS_ACCOUNTS_AUTHORIZE to "pfm/v1/realms/{realmUserId}/accounts/authorize",
    MenigaRoutes.SYNC_USER to "pfm/v1/realms/users/{realmUserId}",
    MenigaRoutes.TAGS_POPULAR to "pfm/v1/tags/popular",
    MenigaRoutes.TRANSACTIONS to "pfm/v1/transactions",
    MenigaRoutes.TRANSACTIONS_COMMENTS to "pfm/v1/transactions/{id}/comments",
    MenigaRoutes.TRANSACTIONS_COMMENTS_ID to "pfm/v1/transactions/{id}/comments/{commentId}",
    MenigaRoutes.TRANSACTIONS_ID to "pfm/v1/transactions/{id}",
    MenigaRoutes.TRANSACTIONS_SERIES to "pfm/v1/transactions/series",
    MenigaRoutes.TRANSACTIONS_SUGGESTIONS to "pfm/v1/suggestions",
    MenigaRoutes.UPCOMINGS to "pfm/v1/upcomings"
)
