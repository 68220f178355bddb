/*
 * Keys a generic mobile payment item by id, compared by value.
 */
package fr.lantabex.pulsar.cards.domain.repository.mobpay

internal data class MobPayItemKey internal constructor(private val id: String) : MobPayKey
