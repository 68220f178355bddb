/*
 * Wraps a single yyyy-MM-dd SimpleDateFormat with the French locale.
 */
package fr.lantabex.pulsar.sdk.utils.date.enum_

import java.text.SimpleDateFormat
import java.util.Locale

enum class EnglishFormat(private val simpleDateFormat : SimpleDateFormat) {
	YEAR_MONTH_DAY(simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE))
}
