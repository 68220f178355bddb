/*
 * Describes one nature, the deepest level of the categories tree, with four nullable strings. It
 * is a plain class, unlike the other models, so it gets no generated equals, hashCode, copy or
 * toString.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class EdocumentsSubjectNatureDataResult @JsonCreator constructor(
    @JsonProperty("IdntNature") @get:JsonProperty("IdntNature") val id: String? = null,
    @JsonProperty("LibNature") @get:JsonProperty("LibNature") val label: String? = null,
    @JsonProperty("DescNature") @get:JsonProperty("DescNature") val description: String? = null,
    @JsonProperty("StckNature") @get:JsonProperty("StckNature") val stck: String? = null
)
