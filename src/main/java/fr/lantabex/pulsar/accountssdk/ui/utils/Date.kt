/*
 * Turns a LocalDate into a display label, as a StringFactory. Each public helper tries DateManager
 * checks in a fixed order, and the first match returns a named-day string resource. If no check
 * matches, the date goes to the shared formatDate fallback, which formats it and sentence-cases
 * the result.
 */
package fr.lantabex.pulsar.accountssdk.ui.utils

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.sentenceCase
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import java.time.LocalDate

/**
 * None of today, yesterday or tomorrow matched, so the date is formatted with the long pattern,
 * because the current flag is always false here.
 */
internal fun relativeDateLabel(dateManager: DateManager, date: LocalDate): StringFactory {
    return when {
        dateManager.isToday(date) -> fromResource(R.string.date_today)
        dateManager.isYesterday(date) -> fromResource(R.string.date_yesterday)
        dateManager.isTomorrow(date) -> fromResource(R.string.date_tomorrow)
        else -> formatDate(date, false)
    }
}

/**
 * The checks run top to bottom and the first match wins. A date that passes isToday gets
 * date_today even if isThisWeek would also be true. Only dates outside the current month reach
 * formatDate, which uses the short pattern when the date is in the current year.
 */
internal fun operationDateLabel(dateManager: DateManager, date: LocalDate): StringFactory {
    return when {
        dateManager.isToday(date) -> fromResource(R.string.date_today)
        dateManager.isThisWeek(date) -> fromResource(R.string.date_this_week)
        dateManager.isThisMonth(date) -> fromResource(R.string.date_this_month)
        else -> formatDate(date, dateManager.isCurrentYear(date))
    }
}

/**
 * When current is true the short pattern is used, otherwise the long one. The formatted text is
 * sentence-cased and wrapped as literal text, not as a resource.
 */
private fun formatDate(date: LocalDate, current: Boolean): StringFactory {
    val pattern = if (current) DateFormatter.shortPattern() else DateFormatter.longPattern()
    return fromText(date.format(pattern).sentenceCase())
}
