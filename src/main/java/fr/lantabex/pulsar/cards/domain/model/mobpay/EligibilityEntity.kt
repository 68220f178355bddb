package fr.lantabex.pulsar.cards.domain.model.mobpay

/**
 * Whether a card can be enrolled in mobile payment, and why not.
 */
data class EligibilityEntity(
    val cardId: String = "",
    val isEligible: Boolean = false,
    val ineligibilityReasons: List<MobPayIneligibilityReasons> = emptyList()
)
