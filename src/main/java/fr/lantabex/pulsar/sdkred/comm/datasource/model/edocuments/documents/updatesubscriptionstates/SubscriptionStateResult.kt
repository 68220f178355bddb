/*
 * Response to a subscription state list update, shaped the same as the notification frequency
 * result.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * If the reply has no Resultat key, resultData stays null.
 */
data class SubscriptionStateResult @JsonCreator constructor(
    @param:JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: Boolean? = null
) : WsBadResource()
