/*
 * Turns one generic list query into the contract query type and the document query type. The
 * JvmName sets the Java class that holds these functions.
 */
@file:JvmName("EdocumentInformationListRequestKt")

package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation

import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.contracts.ContractInformationListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents.DocumentInformationListRequest

/**
 * Copies all three fields unchanged. The target declares personId nullable, so the non-null value
 * always fits, and the result then serializes under capitalized keys.
 */
fun EdocumentInformationListRequest.asContractsRequest(): ContractInformationListRequest {
    // The same subjectIds list instance is handed over, not a copy.
    return ContractInformationListRequest(
        personId = this.personId,
        year = this.year,
        subjectIds = this.subjectIds
    )
}

/**
 * Does the same copy for the document query.
 */
fun EdocumentInformationListRequest.asDocumentsRequest(): DocumentInformationListRequest {
    return DocumentInformationListRequest(
        personId = this.personId,
        year = this.year,
        subjectIds = this.subjectIds
    )
}
