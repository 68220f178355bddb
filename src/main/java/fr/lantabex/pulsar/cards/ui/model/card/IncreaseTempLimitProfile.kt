/*
 * Holds the codes, date strings and limits of a temporary limit profile; display stays mutable.
 */
package fr.lantabex.pulsar.cards.ui.model.card

data class IncreaseTempLimitProfile(
    val permanentCode: String,
    val distributorTemporaryCode: String,
    val startDate: String,
    val endDate: String,
    val tempLimitProfileValidity: String,
    val limitItem: List<Limit>,
    var display: String = ""
)
