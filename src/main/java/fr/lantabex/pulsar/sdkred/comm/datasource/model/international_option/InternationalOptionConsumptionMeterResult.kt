/*
 * One meter entry of a consumption response: a type label and two integer counts, each mapped to
 * its JSON key for both reading and writing.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class InternationalOptionConsumptionMeterResult @JsonCreator constructor(
    @param:JsonProperty("Type")
    @get:JsonProperty("Type")
    val type: String,
    @param:JsonProperty("NbOperationGratuite")
    @get:JsonProperty("NbOperationGratuite")
    val ongoing: Int,
    @param:JsonProperty("NbMaxOperationGratuite")
    @get:JsonProperty("NbMaxOperationGratuite")
    val threshold: Int
)
