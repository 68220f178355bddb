package fr.lantabex.pulsar.comm.bapi.services.account

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the account results.
 */
enum class AccountResourceKey : CachedResourceKey {
    ACCOUNT_FORDEBITINGVIEW,
    ACCOUNT_PTOP_ELIGIBILITY
}
