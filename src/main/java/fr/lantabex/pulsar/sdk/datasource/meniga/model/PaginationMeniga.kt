/*
 * Meniga paging information.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * totalCount is nullable, so it can be missing from a response.
 */
data class PaginationMeniga @JsonCreator constructor(
    @JsonProperty("totalCount") val totalCount: Int?
)
