/*
 * Describes one international option offer; every field, price and counts included, is plain text.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

data class InternationalOptionDetail(
    val id: String,
    val label: String,
    val withdrawalCountInfo: String,
    val paymentCountInfo: String,
    val transferCountInfo: String,
    val commitmentDuration: String,
    val price: String,
    val youthPriceInfo: String,
    val specialOfferStartInfo: String,
    val specialOfferDurationInfo: String
)
