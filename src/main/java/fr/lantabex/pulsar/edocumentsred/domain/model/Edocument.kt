/*
 * Holds a document's name and its file content as a string.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

data class Edocument(
	val name: String,
	val fileData: String
)
