/*
 * Copies a meter result's type, ongoing and threshold fields unchanged into the domain meter, so
 * one result always gives one meter.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionConsumptionMeterResult

fun InternationalOptionConsumptionMeterResult.toInternationalOptionConsumptionMeter(): InternationalOptionConsumptionMeter {
    return InternationalOptionConsumptionMeter(type, ongoing, threshold)
}
