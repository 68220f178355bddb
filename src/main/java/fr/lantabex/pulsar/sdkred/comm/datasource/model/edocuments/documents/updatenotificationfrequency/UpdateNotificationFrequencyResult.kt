/*
 * Response to a notification frequency update, deserialized by Jackson into a subclass of
 * WsBadResource.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatenotificationfrequency

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * If the reply has no Resultat key, resultData stays null.
 */
data class UpdateNotificationFrequencyResult @JsonCreator constructor(
    @param:JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: Boolean? = null
) : WsBadResource()
