/*
 * Formats a Date's epoch milliseconds through the shared FrenchFormat patterns. Only toDMmmm
 * further passes its short day-month text to DateUtils.formatDayWithOrdinal.
 */
package fr.lantabex.pulsar.sdk.utils.extension.android

import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat

import java.util.Date

fun Date.toDMmmm(): String =
    DateUtils.formatDayWithOrdinal(FrenchFormat.SHORT_DAY_MONTH.simpleDateFormat.format(this.time))

fun Date.toDdMmYYYYWithSlashes() =
    FrenchFormat.DAY_MONTH_YEAR_WITH_SLASHES.simpleDateFormat.format(this.time)

fun Date.toddMMMMyyyy() =
    FrenchFormat.DAY_FULL_MONTH_YEAR.simpleDateFormat.format(this.time)

fun Date.toddMMMyyyy() =
    FrenchFormat.DAY_SHORT_MONTH_YEAR.simpleDateFormat.format(this.time)
