/*
 * Pairs a characteristics view with an interaction response. Jackson builds it through the
 * annotated constructor and writes both fields back through their getters; it is not a data class,
 * so equality is by identity.
 */
package fr.lantabex.pulsar.comm.bapi.model.legalEntity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.model.InteractionResponseBapi

class SoleProprietorClientKnowledgeAck @JsonCreator constructor(
    @get:JsonProperty("characteristics")
    @JsonProperty("characteristics")
    val characteristics: SoleProprietorClientKnowledgeViewBapi? = null,
    @get:JsonProperty("response")
    @JsonProperty("response")
    val response: InteractionResponseBapi? = null,
)
