/*
 * Groups the consumption meters with the current option id returned alongside them.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

data class InternationalOptionConsumption(
        val consumptionMeterList: List<InternationalOptionConsumptionMeter>,
        val currentOptionId: String
)
