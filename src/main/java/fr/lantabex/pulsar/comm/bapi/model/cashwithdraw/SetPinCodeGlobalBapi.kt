package fr.lantabex.pulsar.comm.bapi.model.cashwithdraw

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class SetPinCodeGlobalBapi @JsonCreator constructor(
    @JsonProperty("setPinCodeCharacteristics") val setPinCodeCharacteristics: SetPinCodeCharacteristicsBapi? = null
)
