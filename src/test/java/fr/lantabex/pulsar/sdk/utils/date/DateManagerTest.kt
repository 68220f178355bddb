/*
 * Checks where dates fall relative to a fixed today, and the epoch-millisecond and text
 * conversions used for date picker days.
 */
package fr.lantabex.pulsar.sdk.utils.date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.LocalDateTime

class DateManagerTest {

    // A Wednesday
    private val manager = DateManager { LocalDate.of(2024, 1, 3) }

    @Test
    fun datesArePlacedAroundTodayWithWeeksStartingOnMonday() {
        assertTrue(manager.isYesterday(LocalDate.of(2024, 1, 2)))
        assertTrue(manager.isTomorrow(LocalDate.of(2024, 1, 4)))
        assertTrue(manager.isThisWeek(LocalDate.of(2024, 1, 1)))
        // The Monday just before today is in this week but the Sunday before it is not, which
        // shows weeks start on Monday; that Sunday also lies in the previous month, so isThisMonth
        // is false for it.
        assertFalse(manager.isThisWeek(LocalDate.of(2023, 12, 31)))
        assertFalse(manager.isThisMonth(LocalDate.of(2023, 12, 31)))
        assertTrue(manager.isCurrentYear(LocalDate.of(2024, 12, 31)))
    }

    @Test
    fun datePickerDaysRoundTripWhateverTheTimeOfDay() {
        val millis = LocalDateTime.of(2024, 5, 17, 23, 30).toEpochMillis()

        // Converting back drops the time of day: a late-evening instant comes back as midnight of
        // the same day, not of the next one.
        assertEquals(LocalDateTime.of(2024, 5, 17, 0, 0), millis.toLocalDateTime())
        assertEquals(LocalDate.of(2024, 5, 17), "2024-05-17".toLocalDate(DateFormatter.apiDateFormat()))
        // Text in another format gives null rather than throwing.
        assertEquals(null, "17/05/2024".toLocalDate(DateFormatter.apiDateFormat()))
    }
}
