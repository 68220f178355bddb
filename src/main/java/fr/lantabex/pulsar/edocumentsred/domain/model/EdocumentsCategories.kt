/*
 * Groups the available document universes with the list of years offered.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

data class EdocumentsCategories(
	val universes: List<EdocumentsUniverse>,
	val years: List<String>
)
