/*
 * Describes a card's eligibility for a temporary limit increase: allowed, remaining and previous
 * change counts, an eligibility flag, an ineligibility reason and temporary limit profiles.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class IncreaseEntity(
    val cardId: String,
    val allowedChanges: Int,
    val remainingChanges: Int,
    val previousChanges: Int,
    val eligibilityIndicator: Boolean,
    val ineligibilityReason: ThresholdIncreaseIneligibilityReason,
    val tempLimitProfile: List<IncreaseTempLimitProfileEntity>
)
