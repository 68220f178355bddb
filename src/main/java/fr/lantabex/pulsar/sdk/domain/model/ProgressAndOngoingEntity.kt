package fr.lantabex.pulsar.sdk.domain.model

import android.graphics.Color
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.IdType

/**
 * What a progress gauge shows: the [total], the part already used ([ongoing]), what is left
 * ([remaining]), in the colours of the used part and of the gauge.
 */
data class ProgressAndOngoingEntity(
    val id: IdType,
    val total: Amount,
    val ongoing: Amount,
    val remaining: Amount,
    val progressColor: Int,
    val ongoingColor: Int
)

/**
 * The colours (used part, gauge) for a gauge used up to [ratio] (0 to 1): green, orange from three
 * quarters, red once used up.
 */
fun getOngoingColors(ratio: Double): Pair<Int, Int> = when {
    ratio >= 1.0 -> Color.rgb(0xC6, 0x28, 0x28) to Color.rgb(0xFF, 0xCD, 0xD2)
    ratio >= 0.75 -> Color.rgb(0xEF, 0x6C, 0x00) to Color.rgb(0xFF, 0xE0, 0xB2)
    else -> Color.rgb(0x2E, 0x7D, 0x32) to Color.rgb(0xC8, 0xE6, 0xC9)
}
