/*
 * Wraps per-person subscription state updates in the JSON array ListeEtatSouscription.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The list itself is non-null, and each element serializes as an UpdateSubscriptionStateRequest.
 */
data class SubscriptionStateListRequest @JsonCreator constructor(
    @param:JsonProperty("ListeEtatSouscription") @get:JsonProperty("ListeEtatSouscription") val subscriptionStates: List<UpdateSubscriptionStateRequest>
)
