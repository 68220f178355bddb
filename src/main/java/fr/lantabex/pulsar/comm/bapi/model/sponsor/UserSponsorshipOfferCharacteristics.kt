package fr.lantabex.pulsar.comm.bapi.model.sponsor

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi

/**
 * BAPI JSON model.
 */
data class UserSponsorshipOfferCharacteristics @JsonCreator constructor(
    @JsonProperty("userId") val userId: IdentifierBapi? = null
)
