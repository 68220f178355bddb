/*
 * Response wrapper that extends WsBadResource and exposes the list data under the JSON key
 * Resultat.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * resultData is nullable with a null default, so a response lacking Resultat still decodes.
 */
data class DocumentInformationListResult @JsonCreator constructor(

        @get:JsonProperty("Resultat")
        @param:JsonProperty("Resultat")
        val resultData: DocumentInfomationListDataResult? = null
) : WsBadResource()
