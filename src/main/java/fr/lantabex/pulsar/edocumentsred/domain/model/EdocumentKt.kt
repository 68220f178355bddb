/*
 * Converts a file result into an Edocument, turning a null name or null data into an empty string.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file.EdocumentResult

fun EdocumentResult.toEdocument(): Edocument {
	return Edocument(
		name = name ?: "",
		fileData = fileData ?: ""
	)
}
