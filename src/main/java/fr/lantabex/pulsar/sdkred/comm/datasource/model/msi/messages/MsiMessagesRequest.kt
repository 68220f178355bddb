/*
 * Query for a paged message listing, sent under lower-case JSON keys.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * folder, limit and offset default to null; orderDir and orderField are non-null and default to
 * empty strings.
 */
data class MsiMessagesRequest @JsonCreator constructor(
    @JsonProperty("folder") @get:JsonProperty("folder") val folder: String? = null,
    @JsonProperty("limit") @get:JsonProperty("limit") val limit: Int? = null,
    @JsonProperty("offset") @get:JsonProperty("offset") val offset: Int? = null,
    @JsonProperty("orderDir") @get:JsonProperty("orderDir") val orderDir: String = "",
    @JsonProperty("orderField") @get:JsonProperty("orderField") val orderField: String = ""
)
