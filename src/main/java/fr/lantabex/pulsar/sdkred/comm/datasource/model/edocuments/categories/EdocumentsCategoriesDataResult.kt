/*
 * Holds the decoded result for one PDC: its id and label, the themes list (each nesting subjects
 * and then natures) and the available years as strings. Every field is nullable and defaults to
 * null.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentsCategoriesDataResult @JsonCreator constructor(
    @JsonProperty("IdntPDC") @get:JsonProperty("IdntPDC") val idPDC: String? = null,
    @JsonProperty("LiblPDC") @get:JsonProperty("LiblPDC") val labelPDC: String? = null,
    @JsonProperty("LstThmPdc") @get:JsonProperty("LstThmPdc") val universes: List<EdocumentsUniverseDataResult>? = null,
    @JsonProperty("LstAnneeDispo") @get:JsonProperty("LstAnneeDispo") val years: List<String>? = null
)
