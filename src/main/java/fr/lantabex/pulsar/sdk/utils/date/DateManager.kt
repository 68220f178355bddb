/*
 * Answers whether a date is today, yesterday, tomorrow, or in the current week, month or year.
 * Each check asks the provider for today on every call, so a test provider can change the day. It
 * also formats a date-time as day/month/year.
 */
package fr.lantabex.pulsar.sdk.utils.date

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Places dates relative to today, as [currentDateProvider] gives it (tests hand in their own day).
 * Weeks start on Monday.
 */
class DateManager(val currentDateProvider: () -> LocalDate = { LocalDate.now() }) {

    fun isToday(date: LocalDate): Boolean = date == currentDateProvider()

    fun isYesterday(date: LocalDate): Boolean = date == currentDateProvider().minusDays(1)

    fun isTomorrow(date: LocalDate): Boolean = date == currentDateProvider().plusDays(1)

    fun isThisWeek(date: LocalDate): Boolean {
        val week = WeekFields.of(Locale.FRANCE)
        val today = currentDateProvider()
        // Both the week-based year and the week number must match. Under the French rules, Monday
        // 30 December 2024 and Wednesday 1 January 2025 are both in week 1 of 2025, so they count
        // as the same week.
        return date.get(week.weekBasedYear()) == today.get(week.weekBasedYear()) &&
                date.get(week.weekOfWeekBasedYear()) == today.get(week.weekOfWeekBasedYear())
    }

    fun isThisMonth(date: LocalDate): Boolean {
        val today = currentDateProvider()
        // The year is compared too, so March of another year is not this month.
        return date.year == today.year && date.month == today.month
    }

    fun isCurrentYear(date: LocalDate): Boolean = date.year == currentDateProvider().year

    /**
     * "05/03/2024".
     */
    fun formatDate(date: LocalDateTime): String = date.format(DateFormatter.listDateFormatter)
}
