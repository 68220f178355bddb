/*
 * Rejects timestamps whose local hour and minute format to "0000", and turns a null Date into the
 * current time.
 */
@file:JvmName("DateUtilsKt")

package fr.lantabex.pulsar.sdk.utils.date

import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import java.util.Date

fun String.hasCorrectTimetable(): Boolean =
	DateUtils.formatDate(dateToFormat = this, dateFormat = FrenchFormat.HOUR_MINUTE) != "0000"

fun Date?.orNow(): Date = this ?: Date()
