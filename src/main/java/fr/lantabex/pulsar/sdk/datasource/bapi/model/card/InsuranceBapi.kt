/*
 * Jackson model of a HAL single resource that lists insurance entries, taken from the JSON key
 * items into insurances.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

class InsuranceBapi @JsonCreator constructor(
        @JsonProperty("items") val insurances: List<InsuranceItemBapi>
) : HalSingleResource()
