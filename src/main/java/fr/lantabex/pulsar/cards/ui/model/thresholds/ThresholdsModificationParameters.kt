package fr.lantabex.pulsar.cards.ui.model.thresholds

import java.io.Serializable

/**
 * What the raise of a card's limits starts from: the card, its permanent profile, its current
 * payment and withdrawal limits (euros), whether Securpass is active on the device.
 */
data class ThresholdsModificationParameters(
    val id: String,
    val permanentCode: String,
    val oldPaymentAmount: Int,
    val oldWithdrawalAmount: Int,
    val isActivated: Boolean,
    val isCompanionCard: Boolean
) : Serializable
