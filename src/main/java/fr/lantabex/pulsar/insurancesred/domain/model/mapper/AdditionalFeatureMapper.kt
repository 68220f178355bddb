/*
 * Turns an AdditionalFeatureResult into an AdditionalFeature by checking its action type, data and
 * label, then choosing a redirection target from the action type. Phone and web view actions use
 * the data directly. Web service actions must match one of two navigation codes, and those same
 * codes also select a tracking tag. Any missing or unmatched piece makes the whole result null
 * rather than a partial feature.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.ActionType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.actionTypeFromCode
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalFeature
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.findNavigationCodeFromCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.features.AdditionalFeatureResult

internal object AdditionalFeatureMapper {

    /**
     * Mapper to map an AdditionalFeatureResult to AdditionalFeature.
     * @param result to map.
     * @return AdditionalFeature or null if one of the fields is unknown.
     */
    fun map(result: AdditionalFeatureResult): AdditionalFeature? {
        // Each step short-circuits, so the feature is dropped if the action code is unknown, the
        // data is blank or equal to "1", the label is blank, or a web service code is not handled.
        return getActionType(result)?.let { actionType ->
            getData(result)?.let { data ->
                getLabel(result)?.let { label ->
                    createRedirectionModel(actionType, data)?.let { redirectionModel ->
                        AdditionalFeature(
                            label = label,
                            tagRule = getTrackingEvent(data),
                            redirectionModel = redirectionModel,
                        )
                    }
                }
            }
        }
    }

    private fun createRedirectionModel(actionType: ActionType, data: String): RedirectionModel? {
        return when (actionType) {
            ActionType.PHONE -> RedirectionModel.RedirectionModelPhone(data)
            ActionType.WEBVIEW -> RedirectionModel.RedirectionModelWebView(data)
            ActionType.WEBSERVICE -> createWebServiceModel(data)
        }
    }

    private fun createWebServiceModel(data: String): RedirectionModel.RedirectionModelWebService? {
        // Only DISASTERS_CONSULTATION and MY_SERVICES are handled; any other code, or data that
        // matches no code, gives null, so map drops the feature.
        return when (findNavigationCodeFromCode(data)) {
            NavigationCode.DISASTERS_CONSULTATION -> RedirectionModel.RedirectionModelDea(NavigationCode.DISASTERS_CONSULTATION)
            NavigationCode.MY_SERVICES -> RedirectionModel.RedirectionModelPega(PegaNavigation.MY_SERVICES_CONSULTATION, NavigationCode.MY_SERVICES)
            else -> null
        }
    }

    private fun getTrackingEvent(data: String): String? {
        // The tag is looked up from the data, independent of the action type, so a PHONE or
        // WEBVIEW feature gets a tag only if its data also matches one of these two codes.
        return when (findNavigationCodeFromCode(data)) {
            NavigationCode.DISASTERS_CONSULTATION -> "gestiondecontrat_application_Clickevent_gestioncontrat:synthesecontrat_messinistres"
            NavigationCode.MY_SERVICES -> "gestiondecontrat_application_Clickevent_gestioncontrat:synthesecontrat_messervices"
            else -> null
        }
    }

    private fun getActionType(result: AdditionalFeatureResult): ActionType? {
        return actionTypeFromCode(result.actionType.orEmpty())
    }

    private fun getData(result: AdditionalFeatureResult): String? {
        return result.data?.takeIf { it.isNotBlank() && it != "1" }
    }

    private fun getLabel(result: AdditionalFeatureResult): String? {
        return result.label?.takeIf { it.isNotBlank() }
    }
}
