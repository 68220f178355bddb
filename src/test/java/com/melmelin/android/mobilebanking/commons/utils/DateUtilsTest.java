/*
 * Checks DateUtils' month bounds, its month listing and its recent-month test, using calendar
 * dates built in the default time zone.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * Builds a date at 15:30 on the given day. clear() zeroes the seconds and milliseconds, so the
     * 15 h 30 offset is exact.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth, 15, 30);
        return c.getTime();
    }

    @Test
    public void monthBoundsCoverTheWholeMonth() {
        long first = DateUtils.getFirstDayOfMonth(day(2024, Calendar.FEBRUARY, 17));
        long last = DateUtils.getLastDayOfMonth(day(2024, Calendar.FEBRUARY, 17));
        // The first bound is midnight on the 1st: 15:30 on February 1 minus 930 minutes of 60000
        // ms each.
        assertEquals(day(2024, Calendar.FEBRUARY, 1).getTime() - (15 * 60 + 30) * 60000L, first);
        // The last bound is one millisecond before March's first bound.
        assertEquals(DateUtils.getFirstDayOfMonth(day(2024, Calendar.MARCH, 3)) - 1, last);

        List<Date> months = DateUtils.getMonthsBetween(day(2023, Calendar.NOVEMBER, 20).getTime(),
                day(2024, Calendar.FEBRUARY, 2).getTime());
        // November 2023 to February 2024 counts both ends (Nov, Dec, Jan, Feb), which gives 4.
        // Each entry is the start of its month, as index 1 shows for December.
        assertEquals(4, months.size());
        assertEquals(DateUtils.getFirstDayOfMonth(day(2023, Calendar.DECEMBER, 9)), months.get(1).getTime());
    }

    @Test
    public void onlyWholeMonthsOfTheLastYearCountAsRecent() {
        Calendar now = Calendar.getInstance();
        assertTrue(DateUtils.isInLastMonths(12, now.getTime()));
        now.add(Calendar.MONTH, -12);
        // This month began more than twelve months ago, so part of it is gone from the store
        assertFalse(DateUtils.isInLastMonths(12, now.getTime()));
    }
}
