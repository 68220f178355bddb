/*
 * Parses and formats date strings for French display by turning the input into a Calendar and
 * handing its millis to a FrenchFormat pattern. Failures are handled differently per method:
 * formatDate falls back to the current time, parseToIsoDate and parseIsoCalendar return null, and
 * formatDateWithPattern and parseCalendar let the parse exception escape.
 */
package fr.lantabex.pulsar.sdk.utils.date

import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import fr.lantabex.pulsar.sdk.utils.date.enum_.getUTCFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

	fun formatDate(dateToFormat: String, dateFormat: FrenchFormat): String {
		val calendar = Calendar.getInstance()
		try {
			// A ParseException or a null result both fall back to the current time, so malformed
			// input is formatted as the present moment.
			calendar.time = getUTCFormat().parse(dateToFormat).orNow()
		} catch (exception: ParseException) {
			calendar.time = Date()
		}

		return dateFormat.formatMillis(calendar.timeInMillis)
	}

	fun parseToIsoDate(dateToFormat: String?, formatToUse: String): String? {
		var isoDate: String? = null
		try {
			val calendar = Calendar.getInstance()
			calendar.time = SimpleDateFormat(formatToUse, Locale.FRANCE).parse(dateToFormat)
			// Reformats to yyyy-MM-dd, for example "25/12/2023" with "dd/MM/yyyy" gives
			// "2023-12-25"; any exception leaves isoDate null.
			isoDate = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(calendar.timeInMillis)
		} catch (exception: Exception) {
		}

		return isoDate
	}

	fun toUtcString(date: Date): String = getUTCFormat().format(date)
	fun formatDayWithOrdinal(date: String): String {
		// Splits on spaces, so "1 janvier" becomes "1er janvier" and "2 mars" stays unchanged;
		// fewer than two parts throws, and any part after the second is dropped.
		val (day, other) = date.split(" ")
		val ordinal = if (day.toInt() == 1) "${day}er" else day
		return "$ordinal $other"
	}

	fun formatDateWithPattern(dateToFormat: String, dateFormat: FrenchFormat, patternToUse: String = "yyyy-MM-dd"): String {
		val calendar = Calendar.getInstance()
		calendar.time = SimpleDateFormat(patternToUse, Locale.FRANCE).parse(dateToFormat)
		return dateFormat.formatMillis(calendar.timeInMillis)
	}

	fun formatIsoDate(date: Date?): String =
		if (date != null) {
			SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(date)
		} else ""

	fun parseIsoCalendar(date: String):Calendar? {
		val calendar: Calendar = Calendar.getInstance()
		return try {
			calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).parse(date)

			calendar
		} catch (e : Exception) {
			null
		}
	}

	/**
	 * Unlike the other methods, this one uses the device default locale.
	 */
	fun formatWithPattern(date : Date, pattern: String) : String = SimpleDateFormat(pattern).format(date)

	@Throws(ParseException::class)
	fun parseCalendar(dateString: String?, pattern: String): Calendar =
		Calendar.getInstance().apply {
			time = SimpleDateFormat(pattern, Locale.FRANCE).parse(dateString)
		}
}
