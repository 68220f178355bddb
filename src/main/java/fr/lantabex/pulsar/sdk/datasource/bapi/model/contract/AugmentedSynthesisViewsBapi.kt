/*
 * Models a paged synthesis response read from JSON: page, sort, items and messageResponse are
 * bound through the annotated constructor, and restStatus and source are mutable properties set
 * afterwards. Of the constructor fields, only items is non-nullable.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.PageBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.SortBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

data class AugmentedSynthesisViewsBapi @JsonCreator constructor(
    @JsonProperty("page")
    val page: PageBapi?,
    @JsonProperty("sort")
    val sort: SortBapi?,
    @JsonProperty("items")
    val items: Array<AugmentedSynthesisViewBapi>,
    @JsonProperty("messageResponse")
    val messageResponse: String?
) : HalResource() {
    /** How the bank's sources answered the synthesis. */
    @JsonProperty("restStatus")
    var restStatus: String? = null

    /**
     * Starts as a fresh instance, so source is non-null even when the JSON omits it.
     */
    @JsonProperty("source")
    var source: SynthesisSourceBapi = SynthesisSourceBapi()
}

/** The synthesis' source: whether the establishment refused to give it. */
class SynthesisSourceBapi {
    /**
     * Stays false unless the JSON supplies this key.
     */
    @JsonProperty("isRefusedByEstablishment")
    var isRefusedByEstablishment: Boolean = false
}
