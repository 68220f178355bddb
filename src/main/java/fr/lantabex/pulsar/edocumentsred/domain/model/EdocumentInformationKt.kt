/*
 * Maps two data-layer document information results onto the same domain EdocumentInformation. Null
 * text fields are replaced with empty strings.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationDataResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents.DocumentInformationDataResult
import java.time.LocalDateTime

/**
 * A null crtnDate gives a null date. Text that does not match DateFormatter.dateTimeFormatter()
 * makes LocalDateTime.parse throw, which fails the whole mapping.
 */
fun EdocumentInformationDataResult.toEdocumentInformation(): EdocumentInformation {
	return EdocumentInformation(
		id = id ?: "",

		typeCode = natureTypeCode ?: "",

		title = natureLabel ?: "",

		date = crtnDate?.let { LocalDateTime.parse(it, DateFormatter.dateTimeFormatter()) },

		holder = owner ?: ""
	)
}

/**
 * Uses the same field rules as toEdocumentInformation, applied to the nested document result type.
 */
fun DocumentInformationDataResult.toDocumentInformation(): EdocumentInformation {
	return EdocumentInformation(
		id = id ?: "",

		typeCode = natureTypeCode ?: "",

		title = natureLabel ?: "",

		date = crtnDate?.let { LocalDateTime.parse(it, DateFormatter.dateTimeFormatter()) },

		holder = owner ?: ""
	)
}
