/*
 * Holds a card's e-commerce blocking as one non-null Boolean, read from the indicator key of a HAL
 * single resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class ECommerceBlockingBapi @JsonCreator constructor(
        @JsonProperty("indicator") val indicator: Boolean
) : HalSingleResource()
