/*
 * Names French-locale date and time patterns. Each constant builds two formatters from the same
 * pattern: a SimpleDateFormat for epoch millis and a threeten DateTimeFormatter for temporal
 * values.
 */
package fr.lantabex.pulsar.sdk.utils.date.enum_

import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalAccessor

enum class FrenchFormat(pattern: String) {
	DAY_MONTH_WITH_SLASHES(pattern = "dd/MM"),
	DAY_MONTH_YEAR_WITH_DASHES(pattern = "dd-MM-yyyy"),
	DAY_MONTH_YEAR_WITH_SLASHES(pattern = "dd/MM/yyyy"),
	DAY_FULL_MONTH_YEAR(pattern = "dd MMMM yyyy"),
	DAY_FULL_MONTH(pattern = "dd MMMM"),
	DAY_SHORT_MONTH_YEAR(pattern = "dd MMM yyyy"),
	DAY_SHORT_MONTH(pattern = "dd MMM"),
	FULL_DAY_SHORT_MONTH_YEAR(pattern = "EEE dd MMM yyyy"),
	FULL_DAY(pattern = "EEEE"),
	FULL_DAY_FULL_MONTH_YEAR(pattern = "EEE dd MMMM yyyy"),
	/**
	 * Hours and minutes with no separator, so 09:05 gives "0905"; hasCorrectTimetable compares
	 * this output against "0000".
	 */
	HOUR_MINUTE(pattern = "HHmm"),
	TIME(pattern = "HH'h'mm"),
	SHORT_DAY_MONTH(pattern = "d MMMM");

	val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(pattern, Locale.FRANCE)
	private val formatter = DateTimeFormatter.ofPattern(pattern).withLocale(Locale.FRANCE)

	fun formatMillis(dateInMillis: Long): String {
		return simpleDateFormat.format(dateInMillis)
	}

	fun formatTemporal(time: TemporalAccessor): String {
		// The zone is added at each call so that instants, which carry no zone, are formatted in
		// the device's current zone.
		return formatter.withZone(ZoneId.systemDefault()).format(time)
	}

}
