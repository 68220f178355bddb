package fr.lantabex.pulsar.sdk.utils.date

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date

/**
 * "05/03/2024"; empty for no date.
 */
fun LocalDateTime?.toDisplayDate(): String = this?.format(DateFormatter.listDateFormatter).orEmpty()

fun LocalDateTime.toDateString(): String = format(DateFormatter.listDateFormatter)

fun LocalDateTime.toShortDate(): String = format(DateFormatter.listDateFormatter)

fun LocalDateTime?.toFormattedDate(): String = toDisplayDate()

fun LocalDate.toDisplayFormat(): String = format(DateFormatter.listDateFormatter)

/**
 * "mardi 5 mars 2024".
 */
fun LocalDateTime.toDisplayString(): String = format(DateFormatter.longPattern())

fun LocalDate.toDisplayString(): String = format(DateFormatter.longPattern())

fun Date.toDisplayString(): String =
    Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().format(DateFormatter.longPattern())

/**
 * "2024-03-05", as the servers take a date.
 */
fun LocalDate.toApiDateString(): String = format(DateFormatter.apiDateFormat())

/**
 * The start of this day in UTC milliseconds, as the date pickers count days.
 */
fun LocalDateTime.toEpochMillis(): Long = toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()

/**
 * The day of a date picker's selection (UTC milliseconds), at midnight.
 */
fun Long.toLocalDateTime(): LocalDateTime = Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay()

fun Long.toLocalDate(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate()

/**
 * This text read with [formatter], or null when it is not such a date.
 */
fun String.toLocalDate(formatter: DateTimeFormatter): LocalDate? = try {
    LocalDate.parse(this, formatter)
} catch (e: DateTimeParseException) {
    null
}
