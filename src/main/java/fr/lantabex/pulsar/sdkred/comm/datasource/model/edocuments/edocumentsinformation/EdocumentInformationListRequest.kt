/*
 * Describes a list query by person, optional year and subject ids, using camelCase JSON keys for
 * both reading and writing.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only year may be null; personId and subjectIds are required.
 */
data class EdocumentInformationListRequest @JsonCreator constructor(
    @JsonProperty("personId") @get:JsonProperty("personId") val personId: String,
    @JsonProperty("year") @get:JsonProperty("year") val year: String?,
    @JsonProperty("subjectIds") @get:JsonProperty("subjectIds") val subjectIds: List<String>,
)
