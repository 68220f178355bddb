package fr.lantabex.pulsar.comm.bapi.model.sponsor

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi

/**
 * BAPI JSON model.
 */
data class SponsorBapi @JsonCreator constructor(
    @JsonProperty("sponsorshipOfferId") val sponsorshipOfferId: String? = null,
    @JsonProperty("userId") val userId: IdentifierBapi? = null
)
