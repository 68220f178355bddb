package fr.lantabex.pulsar.transfer.domain.model.enums

import java.time.LocalDateTime

/** The period of a standing transfer, with the months (or weeks) between two executions. */
enum class TransferPeriodicityEnum(val code: String, val months: Long, val weeks: Long = 0) {
    WEEKLY("WEEKLY", 0, 1),
    MONTHLY("MONTHLY", 1),
    QUARTERLY("QUARTERLY", 3),
    HALF_YEARLY("HALF_YEARLY", 6),
    YEARLY("YEARLY", 12);

    fun code() = code

    companion object {
        /** An unknown code reads as monthly, the period a new standing order starts with. */
        fun fromCode(code: String) = entries.firstOrNull { it.code == code } ?: MONTHLY
    }
}

/** The execution that follows [date] for a standing transfer of the given periodicity. */
fun nextPeriodicDate(periodicityCode: String, date: LocalDateTime): LocalDateTime =
    TransferPeriodicityEnum.fromCode(periodicityCode).let { it.run { date.plusMonths(months).plusWeeks(weeks) } }
