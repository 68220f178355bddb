/*
 * Holds a request for a document information list, mapped to and from JSON by Jackson.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only year is nullable; the person identifier and subject list are non-null parameters.
 */
data class DocumentInformationListRequest @JsonCreator constructor(
        @get:JsonProperty("IdentifiantPersonne")
        @param:JsonProperty("IdentifiantPersonne")
        val personId: String,
        @get:JsonProperty("Annee")
        @param:JsonProperty("Annee")
        val year: String?,
        @get:JsonProperty("ListeSujets")
        @param:JsonProperty("ListeSujets")
        val subjectIds: List<String>
)
