package fr.lantabex.pulsar.sdk.ui.utils.date

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import fr.lantabex.pulsar.sdk.utils.date.toEpochMillis
import java.time.LocalDateTime

/**
 * A date picker's rule: the days from [minimum] on can be picked, the days before it can't.
 */
class MinimumDateValidator private constructor(private val minimumMillis: Long) : CalendarConstraints.DateValidator {

    constructor(minimum: LocalDateTime) : this(minimum.toEpochMillis())

    override fun isValid(date: Long): Boolean = date >= minimumMillis

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(minimumMillis)

    companion object CREATOR : Parcelable.Creator<MinimumDateValidator> {
        override fun createFromParcel(source: Parcel) = MinimumDateValidator(source.readLong())
        override fun newArray(size: Int): Array<MinimumDateValidator?> = arrayOfNulls(size)
    }
}
