package fr.lantabex.pulsar.comm.bapi.model.cashwithdraw

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class SetPinCodeCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null,
    @JsonProperty("encryptedPinCode") val encryptedPinCode: String? = null
)
