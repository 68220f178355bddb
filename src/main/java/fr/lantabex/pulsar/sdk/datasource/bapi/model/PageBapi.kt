package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Page BAPI
 *
 * @property pageSize the size of the page
 * @property totalElement the total element for all pages
 * @property totalPages the total number of pages
 * @property pageNumber the page number
 */
data class PageBapi @JsonCreator constructor(
    @JsonProperty("pageSize")
    val pageSize: Int,
    @JsonProperty("totalElement")
    val totalElement: Int,
    @JsonProperty("totalPages")
    val totalPages: Int,
    @JsonProperty("pageNumber")
    val pageNumber: Int
)
