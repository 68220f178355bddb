/*
 * Holds the payload of a consumption response: a list of meters, one per type, and the current
 * option id, both bound to JSON keys through Jackson.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class ConsumptionResult @JsonCreator constructor(
    @param:JsonProperty("LstOICompteur")
    @get:JsonProperty("LstOICompteur")
    val consumptionMeterList: List<InternationalOptionConsumptionMeterResult>,
    @param:JsonProperty("IdFormuleCourante")
    @get:JsonProperty("IdFormuleCourante")
    val currentOptionId: String
)
