/*
 * Keys mobile payment eligibility by id, equal when the ids match.
 */
package fr.lantabex.pulsar.cards.domain.repository.mobpay

internal data class MobPayEligibilityKey internal constructor(
    private val id: String
) : MobPayKey
