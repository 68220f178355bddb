/*
 * Answers calendar-day questions about dates relative to a "today" fixed at construction, which
 * defaults to the current time. Yesterday and the day before are clones of today, shifted back
 * once in init, so today is not mutated. Every check uses that same instant, even after midnight
 * passes.
 */
package fr.lantabex.pulsar.sdk.utils

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Date

class DateManager(private val today: Calendar = getInstance()) : IDateManager {

    private val yesterday: Calendar = today.clone() as Calendar
    private val dayBeforeYesterday: Calendar = today.clone() as Calendar

    init {
        yesterday.add(DAY_OF_MONTH, -1)
        dayBeforeYesterday.add(DAY_OF_MONTH, -2)
    }

    override fun getToday(): Date {
        return today.time
    }

    override fun isYesterday(date: Date): Boolean {
        return isSameDay(date, yesterday)
    }

    override fun isToday(date: Date): Boolean {
        return isSameDay(date, today)
    }

    /**
     * Compares exact instants, not days, so an earlier hour of today already counts as before
     * today.
     */
    override fun isBeforeToday(date: Date): Boolean = date < today.time

    override fun isDayBeforeYesterday(date: Date): Boolean {
        return isSameDay(date, dayBeforeYesterday)
    }

    override fun isAfterToday(date: Date): Boolean = date > today.time

    /**
     * Ignores the time of day and compares day, month and year in the default calendar and time
     * zone.
     */
    private fun isSameDay(date: Date, calendar: Calendar): Boolean {
        val dateCalendar = getInstance()
        dateCalendar.time = date
        return dateCalendar[DAY_OF_MONTH] == calendar[DAY_OF_MONTH] &&
            dateCalendar[MONTH] == calendar[MONTH] &&
            dateCalendar[YEAR] == calendar[YEAR]
    }

}
