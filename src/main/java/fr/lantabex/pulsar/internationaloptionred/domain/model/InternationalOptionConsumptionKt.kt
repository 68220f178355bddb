/*
 * Maps a consumption result into the domain model, returning null when the result carries no
 * resultData; otherwise every meter result is converted, in order, by the meter mapper.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionConsumptionResult

fun InternationalOptionConsumptionResult.toInternationalOptionConsumption(): InternationalOptionConsumption? {
    return resultData?.run {
        InternationalOptionConsumption(
            consumptionMeterList = consumptionMeterList.map { consumptionMeterResult ->
                consumptionMeterResult.toInternationalOptionConsumptionMeter()
            },
            currentOptionId = currentOptionId
        )
    }
}
