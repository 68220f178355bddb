/*
 * Wraps one sole proprietor client knowledge view under a single JSON key and extends
 * HalSingleResource; as a data class, its generated equality and copy cover only that view.
 */
package fr.lantabex.pulsar.comm.bapi.model.legalEntity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.resources.HalSingleResource

data class SoleProprietorClientKnowledgeViewsResponse @JsonCreator constructor(
  @get:JsonProperty("soleProprietorClientKnowledgeView")
  @JsonProperty("soleProprietorClientKnowledgeView")
  val soleProprietorClientKnowledgeView: SoleProprietorClientKnowledgeViewBapi? = null,
) : HalSingleResource()
