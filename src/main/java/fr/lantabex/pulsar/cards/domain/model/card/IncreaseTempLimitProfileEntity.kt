/*
 * Describes one temporary limit profile: its permanent and temporary codes, its start date, end
 * date and validity, all held as strings, and its limit items.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class IncreaseTempLimitProfileEntity(
    val permanentCode: String,
    val distributorTemporaryCode: String,
    val startDate: String,
    val endDate: String,
    val tempLimitProfileValidity: String,
    val limitItem: List<LimitEntity>
)
