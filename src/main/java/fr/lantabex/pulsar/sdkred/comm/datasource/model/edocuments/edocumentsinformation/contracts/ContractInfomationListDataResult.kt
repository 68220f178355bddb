/*
 * Holds the body of a contract list answer, made of the paging block and the document entries.
 * Jackson maps each part from and to its JSON key.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.contracts

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationDataResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationFilterDataResult

/**
 * Both parts are nullable, so callers must handle a missing filter block or list. An empty JSON
 * array gives an empty list, not null.
 */
data class ContractInfomationListDataResult @JsonCreator constructor(
    @JsonProperty("InfoFiltrerDoc") @get:JsonProperty("InfoFiltrerDoc") val informationFilter: EdocumentInformationFilterDataResult? = null,
    @JsonProperty("ListDocuments") @get:JsonProperty("ListDocuments") val edocumentInformationList: List<EdocumentInformationDataResult>? = null
)
