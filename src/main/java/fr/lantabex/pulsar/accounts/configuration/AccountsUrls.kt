/*
 * Enumerates internal keys naming each account-related endpoint group, such as accounts,
 * transactions, categories and realm synchronization.
 */
package fr.lantabex.pulsar.accounts.configuration

internal enum class AccountsUrls {
    ACCOUNTS,
    TRANSACTIONS,
    TRANSACTIONS_CATEGORIZATION,
    TRANSACTIONS_SUGGESTIONS,
    ORGANIZATIONS,
    SYNTHESIS,

    // api for retrieve categories
    CATEGORIES,

    PFM_SYNCHRONIZATION,

    USER_REALMS,
    SYNC_REALMS,
    PERSON_ORGANISATION_RELATIONSHIPS
}
