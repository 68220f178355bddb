/*
 * Pairs one person identifier with whether that person's subscription is active;
 * SubscriptionStateListRequest holds a list of these.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields are non-nullable, unlike the nullable Resultat in the results.
 */
data class UpdateSubscriptionStateRequest @JsonCreator constructor(
    @param:JsonProperty("IdentifiantPersonne") @get:JsonProperty("IdentifiantPersonne") val personIdentification: String,
    @param:JsonProperty("SouscriptionActive") @get:JsonProperty("SouscriptionActive") val subscriptionState: Boolean
)
