/*
 * Loyalty data for an organisation relationship: a point count held as a Float and an update date
 * held as an unparsed String.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/**
 * Nothing here parses or checks the date, so it keeps whatever text the payload sends.
 */
class OrganisationRelationshipLoyaltyCharacteristicsBapi @JsonCreator constructor(
        @JsonProperty("loyalityPointNumber") val loyalityPointNumber: Float,
        @JsonProperty("loyalityPointUpdateDate") val loyalityPointUpdateDate: String
) : HalResource()
