/*
 * Window lengths in seconds, where a month is taken as thirty days.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure

internal enum class PeriodTimeStamp(val timeStamp: Int) {
    HOUR(3600),
    DAY(86400),
    WEEK(604800),
    MONTH(2592000)
}
