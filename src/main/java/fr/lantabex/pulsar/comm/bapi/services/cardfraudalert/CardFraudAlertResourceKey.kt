package fr.lantabex.pulsar.comm.bapi.services.cardfraudalert

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the cardfraudalert results.
 */
enum class CardFraudAlertResourceKey : CachedResourceKey {
    CARD_FRAUD_ALERT_OLDEST
}
