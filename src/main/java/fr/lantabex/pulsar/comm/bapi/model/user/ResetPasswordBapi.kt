package fr.lantabex.pulsar.comm.bapi.model.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ResetPasswordBapi @JsonCreator constructor(
    @JsonProperty("resetPasswordCharacteristics") val resetPasswordCharacteristics: ResetPasswordCharacteristicsBapi? = null
)
