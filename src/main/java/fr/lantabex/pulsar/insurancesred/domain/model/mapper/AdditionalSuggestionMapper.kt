/*
 * Builds an AdditionalSuggestion from a ContractUniverseResult whose code names a known insurance
 * element type that also has an AdditionalSuggestionType entry. The suggestion's label is that
 * entry's Int label. It carries no tag rule and always redirects to the insurance portal for the
 * type's code.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.AdditionalSuggestionType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.insuranceElementTypeFromCode
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalSuggestion
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.contracts.ContractUniverseResult

internal object AdditionalSuggestionMapper {

    /**
     * Static mapper to map a ContractUniverseResult to AdditionalSuggestion (or null if one of the fields is unknown).
     * @param result to map.
     * @return AdditionalSuggestion or null if the type is not known.
     */
    fun map(result: ContractUniverseResult): AdditionalSuggestion? {
        // A null code is looked up as an empty string; an unknown type, or one without a
        // suggestion entry, yields null.
        return insuranceElementTypeFromCode(result.code.orEmpty())?.let { insuranceElementType ->
            getSuggestionTypeId(insuranceElementType)?.let { id ->
                AdditionalSuggestion(
                    label = id,
                    tagRule = null,
                    type = insuranceElementType,
                    redirectionModel = createInsurancePortalModel(insuranceElementType.code)
                )
            }
        }
    }

    /**
     * Returns null when AdditionalSuggestionType has no entry for this type's code, which makes
     * map return null.
     */
    private fun getSuggestionTypeId(insuranceElementType: InsuranceElementType): Int? {
        return AdditionalSuggestionType.findMatchingCode(insuranceElementType.code)?.label
    }

    private fun createInsurancePortalModel(type: String): RedirectionModel {
        return RedirectionModel.RedirectionInsurancePortalModel(type)
    }
}
