/*
 * Jackson model of one geo-blocking entry, pairing a zone type with a boolean indicator and
 * inheriting HAL single-resource behaviour.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * As a data class, its equals and hashCode use only zoneType and indicator, so state inherited
 * from HalSingleResource is never compared.
 */
data class GeoBlockingBapi @JsonCreator constructor(
        @JsonProperty("zoneType") val zoneType: ShortTypologyBapi,
        @JsonProperty("indicator") val indicator: Boolean
) : HalSingleResource()
