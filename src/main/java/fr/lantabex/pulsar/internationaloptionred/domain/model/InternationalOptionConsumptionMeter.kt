/*
 * Holds a meter type with its ongoing count and threshold count.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

data class InternationalOptionConsumptionMeter(
        val type: String,
        val ongoing: Int,
        val threshold: Int
)
