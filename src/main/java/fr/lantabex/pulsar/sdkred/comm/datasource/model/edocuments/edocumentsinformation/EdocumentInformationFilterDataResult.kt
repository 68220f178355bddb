/*
 * Jackson maps the block of paging and count data that comes with an e-document list, reading and
 * writing the same keys.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * TotalNbDoc is read as a nullable Int, so a missing key gives null rather than zero.
 */
class EdocumentInformationFilterDataResult @JsonCreator constructor(
        @JsonProperty("IndcSuite") @get:JsonProperty("IndcSuite") val index: String? = null,
        @JsonProperty("TotalNbDoc") @get:JsonProperty("TotalNbDoc") val edocumentTotalCount: Int? = null

)
