package fr.lantabex.pulsar.cards.ui.model.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.EligibilityEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayIneligibilityReasons
import java.io.Serializable

/**
 * Whether a card can be enrolled in mobile payment, and why not.
 */
data class Eligibility(val isEligible: Boolean, val ineligibilityReasons: List<MobPayIneligibilityReasons>) : Serializable

fun EligibilityEntity.toEligibility() = Eligibility(isEligible, ineligibilityReasons)
