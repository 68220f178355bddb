/*
 * A single object key with no id, so every use is one and the same key.
 */
package fr.lantabex.pulsar.cards.domain.repository.mobpay

internal object MobPayEulaKey : MobPayKey
