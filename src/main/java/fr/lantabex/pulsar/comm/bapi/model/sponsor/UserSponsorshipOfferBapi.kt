package fr.lantabex.pulsar.comm.bapi.model.sponsor

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class UserSponsorshipOfferBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: UserSponsorshipOfferCharacteristics? = null
)
