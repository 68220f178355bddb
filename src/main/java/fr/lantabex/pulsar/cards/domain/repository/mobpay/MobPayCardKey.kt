/*
 * Keys one digital card by id, compared by value as a data class.
 */
package fr.lantabex.pulsar.cards.domain.repository.mobpay

internal data class MobPayCardKey internal constructor(private val id: String) : MobPayKey
