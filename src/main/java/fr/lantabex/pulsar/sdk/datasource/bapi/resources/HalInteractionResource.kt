package fr.lantabex.pulsar.sdk.datasource.bapi.resources

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.InteractionResponseBapi

/**
 * Une spécialisation de [HalResource] permettant de lier des interaction bapi à une ressource HAL.
 */
open class HalInteractionResource: HalResource() {
    /**
     * Starts as an empty response, so it is non-null before any JSON is read.
     */
    @JsonProperty("response")
    val response: InteractionResponseBapi = InteractionResponseBapi()
}
