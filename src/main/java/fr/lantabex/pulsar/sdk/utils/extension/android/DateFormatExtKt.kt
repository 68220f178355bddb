package fr.lantabex.pulsar.sdk.utils.extension.android

import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import java.util.Date

/**
 * "05 mars 2024".
 */
fun Date.toFullDayMonthYear(): String = FrenchFormat.DAY_FULL_MONTH_YEAR.formatMillis(time)

/**
 * "05 mars".
 */
fun Date.toShortDayMonth(): String = FrenchFormat.DAY_SHORT_MONTH.formatMillis(time)

/**
 * "05 mars 2024", with the month shortened when it is long ("05 janv. 2024").
 */
fun Date.toShortDayMonthYear(): String = FrenchFormat.DAY_SHORT_MONTH_YEAR.formatMillis(time)
