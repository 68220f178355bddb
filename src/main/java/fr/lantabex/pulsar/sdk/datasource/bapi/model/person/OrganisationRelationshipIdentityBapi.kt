/*
 * Jackson model tying a person id to an organisation type and loyalty data, with the loyalty
 * characteristics nested under the JSON key loyalityCharacteristics.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/**
 * All three parameters are non-null Kotlin types, so building the object fails when any of them
 * arrives as null.
 */
class OrganisationRelationshipIdentityBapi @JsonCreator constructor(
        @JsonProperty("personId") val personId: IdBapi,
        @JsonProperty("loyalityCharacteristics") val loyalityCharacteristics: OrganisationRelationshipLoyaltyCharacteristicsBapi,
        @JsonProperty("organisationType") val organisationType: ShortTypologyBapi
) : HalResource()
