/*
 * Groups a card's limits, which may be null, with its limit profile.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class LimitSettingsEntity(
    val limits: List<LimitEntity>?,
    val limitProfile: LimitProfileEntity
)
