package fr.lantabex.pulsar.comm.bapi.services.digitalcommunication

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the digitalcommunication results.
 */
enum class DigitalCommunicationResourceKey : CachedResourceKey {
    CHECK_NEW
}
