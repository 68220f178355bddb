/*
 * Describes a document universe: its label, the subject ids it covers, and its display flags.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class EdocumentsUniverse(
	val label: StringFactory,
	val subjectsIds: List<String> = listOf(),
	val shouldDisplayYears: Boolean = true,
	val isWebUniverse: Boolean = false
)
