/*
 * Decides whether one user has already hit an occurrence limit inside a trailing window of seconds
 * that ends now.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure

import java.util.Date

internal class CampaignPressureCheckLimit {

    fun isLimitReached(userId: Long, listUserIdTimeStamp: List<Pair<Long, Int>>,
                       periodTimeStamp: Int, occurrenceNumber: Int): Boolean {
        val now: Long = Date().time / 1000
        val earlierTimeStamp: Long = now - periodTimeStamp
        // Only entries strictly newer than the cutoff count, so with an occurrenceNumber of 0 the
        // result is always true.
        return listUserIdTimeStamp.filter { userIdTimeStamp -> userIdTimeStamp.first == userId }
                .map { timeStampByUserId -> timeStampByUserId.second }
                .filter { timeStamp -> timeStamp > earlierTimeStamp }
                .size >= occurrenceNumber
    }
}
