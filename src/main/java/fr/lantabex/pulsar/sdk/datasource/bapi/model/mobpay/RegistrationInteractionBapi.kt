/*
 * Reads the server's answer to a card registration as a HAL interaction resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * A missing characteristics field is read as null.
 */
data class RegistrationInteractionBapi @JsonCreator constructor(
        @JsonProperty("characteristics") val characteristics: RegistrationBapi?
) : HalInteractionResource()
