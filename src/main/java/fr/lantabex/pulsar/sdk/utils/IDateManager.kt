/*
 * Declares checks of dates against a reference today, plus access to that today.
 */
package fr.lantabex.pulsar.sdk.utils

import java.util.Date

interface IDateManager {

    fun getToday(): Date
    fun isAfterToday(date: Date): Boolean
    fun isYesterday(date: Date): Boolean
    fun isToday(date: Date): Boolean
    fun isBeforeToday(date: Date): Boolean
    fun isDayBeforeYesterday(date: Date): Boolean

}
