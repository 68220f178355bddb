/*
 * Sealed marker type for list entries; InformationEntry is one implementation.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter

sealed interface EdocumentInformationEntry
