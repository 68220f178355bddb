/*
 * Tells whether a document is opened for reading or for sharing.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

enum class EdocumentsOpeningType {
	READ_FILE, SHARE_FILE
}
