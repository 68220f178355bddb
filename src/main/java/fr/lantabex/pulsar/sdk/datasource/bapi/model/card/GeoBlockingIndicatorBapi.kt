/*
 * Jackson wrapper for the list of geo-blocking entries, read and written under the JSON key
 * geoBlockings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class GeoBlockingIndicatorBapi @JsonCreator constructor(
        @JsonProperty("geoBlockings") @get:JsonProperty("geoBlockings") var geoBlockingsList: List<GeoBlockingBapi>
)
