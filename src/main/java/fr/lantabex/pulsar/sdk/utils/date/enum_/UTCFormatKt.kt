@file:JvmName("UTCFormatKt")

package fr.lantabex.pulsar.sdk.utils.date.enum_

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats in the device default zone and writes its offset, such as +01:00.
 */
fun getUTCFormat(): SimpleDateFormat {
	// API levels up to 23 use the Z pattern letter for the zone offset, later ones use X
	val timestampFormat = if (Build.VERSION.SDK_INT in 1..23) {
		"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
	} else {
		"yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
	}
	return SimpleDateFormat(timestampFormat, Locale.FRANCE)
}
