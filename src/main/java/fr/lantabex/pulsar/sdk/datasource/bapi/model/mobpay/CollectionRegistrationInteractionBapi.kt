package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * @property characteristics: the list of current value of the registration
 */
data class CollectionRegistrationInteractionBapi @JsonCreator constructor(
        @JsonProperty("characteristics") val characteristics: List<RegistrationInteractionBapi>?
) : HalInteractionResource()
