/*
 * Carries the same fields as the contracts request under different JSON keys; personId is
 * nullable, while year and subjectIds must be supplied.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocuments

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class DocumentsRequest @JsonCreator constructor(
        @param:JsonProperty("IdentifiantPersonne")
        val personId: String?,
        @param:JsonProperty("Annee")
        val year: String,
        @param:JsonProperty("ListeSujets")
        val subjectIds: List<String>
)
