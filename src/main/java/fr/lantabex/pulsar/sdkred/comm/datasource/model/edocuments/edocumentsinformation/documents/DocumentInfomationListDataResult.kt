/*
 * Holds a decoded response pairing filter details (JSON key InfoFiltrerDoc) with document entries
 * (ListDocuments); the getters serialize under the same keys.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationFilterDataResult

/**
 * Both fields default to null, so an absent ListDocuments key gives null rather than an empty
 * list, and callers must handle that case.
 */
data class DocumentInfomationListDataResult @JsonCreator constructor(
    @JsonProperty("InfoFiltrerDoc")
    @get:JsonProperty("InfoFiltrerDoc")
    val informationFilter: EdocumentInformationFilterDataResult? = null,
    @JsonProperty("ListDocuments")
    @get:JsonProperty("ListDocuments")
    val edocumentInformationList: List<DocumentInformationDataResult>? = null
)
