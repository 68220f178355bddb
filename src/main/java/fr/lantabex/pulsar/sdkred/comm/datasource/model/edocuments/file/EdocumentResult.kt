/*
 * File payload pairing a file name with its content string, read from NomFich and DocElect; either
 * may be null when missing.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentResult @JsonCreator constructor(
        @get:JsonProperty("NomFich")
        @param:JsonProperty("NomFich")
        val name: String? = null,
        @get:JsonProperty("DocElect")
        @param:JsonProperty("DocElect")
        val fileData: String? = null

)
