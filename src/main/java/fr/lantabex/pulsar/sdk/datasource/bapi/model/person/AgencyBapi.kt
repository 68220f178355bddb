/*
 * Maps an agency JSON object into a HAL single resource that nests an agency reference and a brand
 * beside its label.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * agencyId and brand default to null and label to empty, so callers must null-check the nested
 * parts.
 */
data class AgencyBapi @JsonCreator constructor(
    @JsonProperty("agencyId")
    val agencyId: AgencyIdBapi? = null,
    @JsonProperty("label")
    val label: String = "",
    @JsonProperty("brand")
    val brand: BrandBapi? = null
) : HalSingleResource()
