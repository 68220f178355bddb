/*
 * Maps one subject inside a theme, carrying its natures as the next level of the categories tree.
 * The parameter annotations drive reading, and the getter annotations keep the same keys when the
 * object is written back.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentsSubjectDataResult @JsonCreator constructor(
    @JsonProperty("IdntSujt") @get:JsonProperty("IdntSujt") val id: String? = null,
    @JsonProperty("LibSujt") @get:JsonProperty("LibSujt") val label: String? = null,
    @JsonProperty("DescSujt") @get:JsonProperty("DescSujt") val description: String? = null,
    @JsonProperty("RangSujt") @get:JsonProperty("RangSujt") val rank: Int? = null,
    @JsonProperty("LstNatrPdc") @get:JsonProperty("LstNatrPdc") val natures: List<EdocumentsSubjectNatureDataResult>? = null
)
