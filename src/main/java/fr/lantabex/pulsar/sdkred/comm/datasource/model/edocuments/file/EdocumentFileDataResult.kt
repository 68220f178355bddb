/*
 * Inner result payload that holds the file under the JSON key Fichier, left null when that key is
 * absent.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentFileDataResult @JsonCreator constructor(
        @get:JsonProperty("Fichier")
        @param:JsonProperty("Fichier")
        val edocument: EdocumentResult? = null
)
