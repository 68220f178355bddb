/*
 * Holds permanent and temporary profile codes with start and end dates, all strings defaulting to
 * empty.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class LimitProfileEntity(
    val permanentCode: String = "",
    val distributorTemporaryCode: String = "",
    val startDate: String = "",
    val endDate: String = ""
)
