/*
 * Models an adhesion as a HAL single resource that combines an identification part and an identity
 * part, both bound from JSON by Jackson.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Both parts default to newly built empty objects, so neither property can be null in Kotlin.
 */
data class PaylibPtoPAdhesionBapi @JsonCreator constructor(

        @JsonProperty("identification") val identification: PaylibPtoPAdhesionIdentificationBapi = PaylibPtoPAdhesionIdentificationBapi(),
        @JsonProperty("identity") val identity: PaylibPtoPAdhesionIdentityBapi = PaylibPtoPAdhesionIdentityBapi()
) : HalSingleResource()
