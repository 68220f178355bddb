/*
 * Turns a redirection model into one view action: dialing a number, opening a web view, showing
 * coming-soon, or first fetching a URL. The Pega and DEA branches are asynchronous. Pega gets an
 * access token from the session manager, refreshed if needed, and builds the URL from it with the
 * user's bank code and person id. DEA asks the repository for a URL by contract id and navigation
 * code. Errors from either chain go to handleError. Pension and health portal URLs are read from
 * the insurance configuration.
 */
package fr.lantabex.pulsar.insurancesred.ui.redirection

import fr.lantabex.pulsar.insurancesred.configuration.getInsurancesConfiguration
import fr.lantabex.pulsar.insurancesred.configuration.InsurancesParams
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.isAdditionalSuggestionCode
import fr.lantabex.pulsar.insurancesred.domain.pega.PegaUrlBuilder
import fr.lantabex.pulsar.insurancesred.domain.repository.InsurancesWsBadRepository
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getStringParam
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

/**
 * Keeps no state besides its collaborators, so each redirect call is handled on its own and each
 * Pega or DEA call starts a new request.
 */
internal open class RedirectionPresenter(
    scheduler: SchedulerProvider,
    private val repository: InsurancesWsBadRepository,
    private val sessionManager: SessionManager,
    private val informationProvider: InformationProvider,
    private val pegaUrlBuilder: PegaUrlBuilder,
    private val configuration: PulsarConfiguration
) : AbstractPresenterRed<RedirectionContract.View>(scheduler), RedirectionContract.Presenter {

    private fun loadPegaUrl(redirectionModel: RedirectionModel.RedirectionModelPega) {
        // If the builder returns null, the view gets no call and handleError is not reached
        // either.
        sessionManager.getCurrentAccessTokenOrRefreshIfNeeded()
            .execute({ accessToken ->
                pegaUrlBuilder.build(
                    accessToken,
                    redirectionModel,
                    configuration.user.bankCode,
                    configuration.user.personId
                )?.let { getView().openPegaUrl(it) }
            }, { handleError(it) })
    }

    private fun loadDeaUrl(redirectionModel: RedirectionModel.RedirectionModelDea) {
        // informationProvider.getInformation() is read inside the success callback, so it gives
        // the value at the time the URL arrives, not the value when the request was made.
        execute(repository.getInsurancesDeaUrl(redirectionModel.contractId, redirectionModel.navigationCode),
            { url ->
                getView().openDea(
                    url,
                    informationProvider.getInformation()
                )
            }, { handleError(it) })
    }

    /**
     * Read from the configuration on every call and never cached, so a changed parameter takes
     * effect on the next redirect.
     */
    private fun getHealthPortalUrl(): String {
        return getInsurancesConfiguration(configuration)
            .getStringParam(InsurancesParams.INSURANCE_HEALTH_PORTAL_WEBVIEW_URL)
    }

    /**
     * contractId is handed to getStringParam as an extra argument, and that function decides how
     * it goes into the URL.
     */
    private fun getPensionUrl(contractId: String): String {
        return getInsurancesConfiguration(configuration)
            .getStringParam(InsurancesParams.INSURANCE_PENSION_WEBVIEW_URL, contractId)
    }

    private fun openInsurancePortal(redirectionInsurancePortalModel: RedirectionModel.RedirectionInsurancePortalModel) {
        // Only additional suggestion codes open the health portal. Any other type does nothing,
        // and openComingSoon is not called either.
        if (isAdditionalSuggestionCode(redirectionInsurancePortalModel.type)) {
            // Only this branch passes a web view type. The pension and plain web view branches
            // call openWebView without one.
            getView().openWebView(getHealthPortalUrl(), type = WebViewType.STATELESS_WEB_VIEW_HEADER)
        }
    }

    private fun openPension(redirectionModel: RedirectionModel.RedirectionPensionModel) {
        getView().openWebView(getPensionUrl(redirectionModel.contractId))
    }

    /**
     * Dispatch is by runtime subtype, and the first matching branch wins. Phone, web view and
     * pension call the view at once.
     */
    override fun redirect(redirectionModel: RedirectionModel?) {
        // A null model falls to openComingSoon.
        when (redirectionModel) {
            is RedirectionModel.RedirectionModelPhone -> getView().dialPhone(redirectionModel.phoneNumber)
            is RedirectionModel.RedirectionModelWebView -> getView().openWebView(redirectionModel.url)
            is RedirectionModel.RedirectionModelPega -> loadPegaUrl(redirectionModel)
            is RedirectionModel.RedirectionModelDea -> loadDeaUrl(redirectionModel)
            is RedirectionModel.RedirectionPensionModel -> openPension(redirectionModel)
            is RedirectionModel.RedirectionInsurancePortalModel -> openInsurancePortal(
                redirectionModel
            )
            else -> getView().openComingSoon()
        }
    }
}
