/*
 * Request naming one document by its identifier and nature type code, both required and written as
 * IdDoc and CodeTypeNatrDoc.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentRequest @JsonCreator constructor(
        @get:JsonProperty("IdDoc")
        @param:JsonProperty("IdDoc")
        val id: String,
        @get:JsonProperty("CodeTypeNatrDoc")
        @param:JsonProperty("CodeTypeNatrDoc")
        val typeCode: String
)
