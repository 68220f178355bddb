/*
 * Turns an InsuranceSuggestionResult into an InsurancesSuggestion for a given element type,
 * checking the label, the action label and then the redirection target, in that order. The target
 * comes from the action type. Phone and web view use the data as it is, and a web service action
 * needs data that resolves to a navigation code. Any blank or unresolved field returns null.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.ActionType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.actionTypeFromCode
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.findNavigationCodeFromCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.InsuranceSuggestionResult

internal object InsuranceSuggestionMapper {

    /**
     * Mapper to map a InsuranceSuggestion Result to InsurancesSuggestion (or null if a field is unknown or null).
     * @param result to map.
     * @return InsurancesSuggestion or null if one of the non nullable fields is null or an enum is unknown.
     */
    fun map(result: InsuranceSuggestionResult, type: InsuranceElementType): InsurancesSuggestion? {
        // Checks return early, so a blank label returns null before the action label or
        // redirection is examined.
        val label = getLabel(result) ?: return null
        val actionLabel = getActionLabel(result) ?: return null
        val redirectionModel = resolveRedirectionModel(result) ?: return null

        return InsurancesSuggestion(
            label = label,
            actionLabel = actionLabel,
            type = type,
            redirectionModel = redirectionModel,
        )
    }

    private fun resolveRedirectionModel(result: InsuranceSuggestionResult): RedirectionModel? {
        val data = getData(result) ?: return null
        // Blank data fails before the action type is read; a null or unknown action type also
        // returns null.
        return when (getActionType(result) ?: return null) {
            ActionType.WEBSERVICE -> createNavigationModel(result, data)
            ActionType.PHONE -> RedirectionModel.RedirectionModelPhone(data)
            ActionType.WEBVIEW -> RedirectionModel.RedirectionModelWebView(data)
        }
    }

    private fun createNavigationModel(result: InsuranceSuggestionResult, data: String): RedirectionModel? {
        val navigationCode = findNavigationCodeFromCode(data) ?: return null
        // Only isPegaEnabled true gives a Pega simulation creation target; false or null gives a
        // DEA target for the same navigation code. For example, data that resolves to a code with
        // isPegaEnabled null yields RedirectionModelDea(code).
        return if (result.isPegaEnabled == true) RedirectionModel.RedirectionModelPega(
            PegaNavigation.SIMULATION_CREATION,
            navigationCode
        ) else RedirectionModel.RedirectionModelDea(navigationCode)
    }

    private fun getActionLabel(result: InsuranceSuggestionResult): String? {
        return result.actionLabel?.takeIf { it.isNotBlank() }
    }

    /**
     * A null action type stays null without calling the lookup.
     */
    private fun getActionType(result: InsuranceSuggestionResult) = result.actionType?.let { actionTypeFromCode(it) }

    private fun getData(result: InsuranceSuggestionResult): String? {
        return result.data?.takeIf { it.isNotBlank() }
    }

    private fun getLabel(result: InsuranceSuggestionResult): String? {
        return result.label?.takeIf { it.isNotBlank() }
    }
}
