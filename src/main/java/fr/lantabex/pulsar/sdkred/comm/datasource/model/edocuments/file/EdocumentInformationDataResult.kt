/*
 * Holds the object that Jackson reads and writes under the "Fichier" key.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The file payload is optional and defaults to null.
 */
open class EdocumentInformationDataResult @JsonCreator constructor(
    @JsonProperty("Fichier")
    @get:JsonProperty("Fichier")
    val documentFileData: EdocumentFileDataResult? = null
)
