package fr.lantabex.pulsar.comm.bapi.services.transfer

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the transfer resources of the RIA.
 */
enum class TransferResourceKey : CachedResourceKey {
    TRANSFER_ALLOWED_COUNTRY_CODE_LIST,
    TRANSFER_CURRENCIES_LIST,
    TRANSFER_TEMPLATES
}
