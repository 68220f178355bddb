/*
 * Holds summary metadata for one document; the date may be absent.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import java.time.LocalDateTime

data class EdocumentInformation(
	val id: String,
	val typeCode: String,
	val title: String,
	val date: LocalDateTime?,
	val holder: String
)
