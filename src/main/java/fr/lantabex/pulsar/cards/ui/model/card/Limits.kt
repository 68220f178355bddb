package fr.lantabex.pulsar.cards.ui.model.card

import fr.lantabex.pulsar.cards.domain.model.card.IncreaseEntity
import fr.lantabex.pulsar.cards.domain.model.card.LimitEntity
import fr.lantabex.pulsar.cards.domain.model.card.LimitSettingsEntity
import fr.lantabex.pulsar.cards.domain.model.card.LimitValues

/**
 * One limit of a card: its type [code] (LimitTypes), the amount allowed ([values]), what was used
 * of it and over how many days.
 */
data class Limit(val code: String, val values: LimitValues?, val usage: LimitValues?, val period: Int)

/**
 * The limits profile of a card: the permanent one and, while it lasts, the temporary raise.
 */
data class LimitProfile(
    var permanentCode: String = "",
    var distributorTemporaryCode: String = "",
    var startDate: String = "",
    var endDate: String = ""
)

data class LimitSettings(val limits: List<Limit>, val limitProfile: LimitProfile)

/**
 * The raises of the limits a card can get: how many are [left] this year, how many are
 * [available] in all, and the profiles offered.
 */
data class Increase(
    val isEligible: Boolean,
    val left: Int,
    val available: Int,
    val tempLimitProfiles: List<IncreaseTempLimitProfile>
)

fun LimitEntity.toLimit() = Limit(limitType.code, limit, usage, period)

fun LimitSettingsEntity.toLimitSettings() = LimitSettings(
    limits.orEmpty().map { it.toLimit() },
    LimitProfile(limitProfile.permanentCode, limitProfile.distributorTemporaryCode, limitProfile.startDate, limitProfile.endDate)
)

fun IncreaseEntity.toIncrease() = Increase(
    isEligible = eligibilityIndicator,
    left = remainingChanges,
    available = allowedChanges,
    tempLimitProfiles = tempLimitProfile.map {
        IncreaseTempLimitProfile(it.permanentCode, it.distributorTemporaryCode, it.startDate, it.endDate,
            it.tempLimitProfileValidity, it.limitItem.map { limit -> limit.toLimit() })
    }
)
