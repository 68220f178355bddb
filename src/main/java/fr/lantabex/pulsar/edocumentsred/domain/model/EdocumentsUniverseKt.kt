/*
 * Converts a universe result into a domain universe, keeping the default display flags and
 * dropping subjects whose id is null.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.Pure
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories.EdocumentsUniverseDataResult

fun EdocumentsUniverseDataResult.toEdocumentsUniverse(): EdocumentsUniverse {
	return EdocumentsUniverse(
		label = Pure(label ?: ""),
		subjectsIds = subjects?.mapNotNull { it.id } ?: listOf()
	)
}
