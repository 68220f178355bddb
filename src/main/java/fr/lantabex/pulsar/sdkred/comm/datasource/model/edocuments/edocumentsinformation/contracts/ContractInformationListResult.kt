/*
 * Wraps a contract list answer under the Resultat key.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.contracts

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * As a data class, its generated equals and hashCode use only resultData and ignore any state
 * inherited from WsBadResource.
 */
data class ContractInformationListResult @JsonCreator constructor(
    @JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: ContractInfomationListDataResult? = null
) : WsBadResource()
