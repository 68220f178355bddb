/*
 * Parcel helpers whose reads must follow the matching writes in the same order.
 */
package fr.lantabex.pulsar.sdk.utils.extension.android

import android.os.Build
import android.os.Parcel

import java.util.Date

fun Parcel.writeDate(date: Date?) {
    // A null date is written as 0, so readDate returns Date(0), not null.
    writeLong(date?.time ?: 0L)
}

fun Parcel.readDate() = Date(readLong())

fun Parcel.writeBooleanCompat(boolean: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        writeBoolean(boolean)
    } else {
        // Below Q, true is stored as 1 and false as 0, and readBooleanCompat compares with 1.
        writeInt(if (boolean) 1 else 0)
    }
}

fun Parcel.readBooleanCompat(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        readBoolean()
    } else {
        readInt() == 1
    }
}
