/*
 * Jackson builds this from the "IdDoc" and "CodeTypeNatrDoc" keys into a document id and a type
 * code, and both must be non-null strings.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentInformationRequest @JsonCreator constructor(
    @JsonProperty("IdDoc")
    val id: String,
    @JsonProperty("CodeTypeNatrDoc")
    val typeCode: String
)
