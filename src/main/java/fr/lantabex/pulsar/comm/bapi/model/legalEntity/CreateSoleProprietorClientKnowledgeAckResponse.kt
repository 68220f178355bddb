/*
 * Wraps one sole proprietor client knowledge acknowledgement under the JSON key
 * soleProprietorClientKnowledgeAck and inherits HalSingleResource's members; an absent key leaves
 * the field null.
 */
package fr.lantabex.pulsar.comm.bapi.model.legalEntity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.resources.HalSingleResource

class CreateSoleProprietorClientKnowledgeAckResponse @JsonCreator constructor(
    @get:JsonProperty("soleProprietorClientKnowledgeAck")
    @JsonProperty("soleProprietorClientKnowledgeAck")
    val soleProprietorClientKnowledgeAck: SoleProprietorClientKnowledgeAck? = null
) : HalSingleResource()
