package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orTrue(): Boolean = this ?: true

fun Boolean?.asBoolean(): Boolean = this ?: false

val Boolean?.isTrue: Boolean get() = this == true

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Float?.orZero(): Float = this ?: 0f

fun Double?.orZero(): Double = this ?: 0.0

fun Int?.isNullOrZero(): Boolean = this == null || this == 0

fun Long?.isNullOrZero(): Boolean = this == null || this == 0L

fun Int?.toCount(): Int = this ?: 0

/** False for a null collection; true means the collection is not null. */
@OptIn(ExperimentalContracts::class)
fun Collection<*>?.hasAtLeast(count: Int): Boolean {
    contract { returns(true) implies (this@hasAtLeast != null) }
    return this != null && size >= count
}

/**
 * [value] taken from the range [inMin]..[inMax] to the same place in [outMin]..[outMax].
 */
fun mapRange(value: Float, inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float =
    outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin)
