/*
 * Groups a card's e-commerce blocking and geo-blocking list. The getter annotation makes
 * serialization write the same eComBlocking key that deserialization reads.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CardIndicatorsBapi @JsonCreator constructor(
        @get:JsonProperty("eComBlocking")
        @JsonProperty("eComBlocking") var eCommerceBlocking: ECommerceBlockingBapi?,
        @JsonProperty("geoBlockings") val geoBlockings: List<GeoBlockingBapi>?
)
