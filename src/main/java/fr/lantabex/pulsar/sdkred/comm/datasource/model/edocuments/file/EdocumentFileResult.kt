/*
 * Top-level file response that extends WsBadResource and wraps EdocumentFileDataResult under
 * Resultat, so the file is reached through resultData and then edocument.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

data class EdocumentFileResult @JsonCreator constructor(
        @get:JsonProperty("Resultat")
        @param:JsonProperty("Resultat")
        val resultData: EdocumentFileDataResult? = null
) : WsBadResource()
