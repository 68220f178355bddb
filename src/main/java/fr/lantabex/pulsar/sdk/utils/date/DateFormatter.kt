package fr.lantabex.pulsar.sdk.utils.date

import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The date formats of the modules: those the servers use (ISO dates and date-times), and those
 * the screens show, in French.
 */
object DateFormatter {

    /**
     * The servers' date-time, "2024-03-05T14:30:00".
     */
    @get:JvmName("dateTimeFormatterProperty")
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    /**
     * "05/03/2024", as lists show dates.
     */
    val listDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.FRANCE)

    /**
     * The month alone, "mars".
     */
    val FULL_MONTH: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM", Locale.FRANCE)

    fun dateTimeFormatter(): DateTimeFormatter = dateTimeFormatter

    /**
     * "05/03/2024 14:30", as a screen shows a date-time (the secure message's header).
     */
    fun getDateTimeFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.FRANCE)

    fun localDateTimeFormat(): DateTimeFormatter = dateTimeFormatter

    /**
     * The servers' date, "2024-03-05".
     */
    fun apiDateFormat(): DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun localDateFormat(): DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun headerDateFormatter(): DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun shortDateFormatter(): DateTimeFormatter = listDateFormatter

    fun displayFormatter(): DateTimeFormatter = listDateFormatter

    /**
     * "5 mars 2024".
     */
    fun longDateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.FRANCE)

    /**
     * "mars 2024", above the items of a month.
     */
    fun sectionTitleFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.FRANCE)

    /**
     * "20240305_143000", for file names.
     */
    fun timestampFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", Locale.FRANCE)

    /**
     * "mardi 5 mars", for a date of the current year.
     */
    fun shortPattern(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRANCE)

    /**
     * "mardi 5 mars 2024".
     */
    fun longPattern(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.FRANCE)
}
