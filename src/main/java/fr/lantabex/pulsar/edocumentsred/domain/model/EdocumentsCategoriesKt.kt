/*
 * Builds domain categories from a categories result. A null resultData or a null list gives an
 * empty list instead of failing.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories.EdocumentsCategoriesResult

fun EdocumentsCategoriesResult.toEdocumentsCategories(): EdocumentsCategories {
	return EdocumentsCategories(
		universes = resultData?.universes?.map { it.toEdocumentsUniverse() } ?: listOf(),
		years = resultData?.years ?: listOf()
	)
}
