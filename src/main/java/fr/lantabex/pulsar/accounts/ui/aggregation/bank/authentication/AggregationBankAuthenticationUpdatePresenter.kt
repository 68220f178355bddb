/*
 * Supplies the update path of bank authentication by filling in the same overridable members as
 * the creation presenter, but every call names the connection at hand. Credentials go to
 * updateConnection with the local id, and bank details and URL validation use the realm user id.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Single

class AggregationBankAuthenticationUpdatePresenter(
    scheduler: SchedulerProvider,
    configuration: PulsarConfiguration,
    aggregationUseCase: AggregationUseCase,
    tagManager: TagManager,
    callbackHostUrl: String
) : AggregationBankAuthenticationPresenter(
    scheduler,
    configuration,
    aggregationUseCase,
    tagManager,
    callbackHostUrl
) {
    /**
     * CLOSE_SCREEN here, where the creation presenter uses SELECT_ACCOUNT.
     */
    override val actionAfterAuthentication: ActionAfterAuthentication = ActionAfterAuthentication.CLOSE_SCREEN

    override fun submitCredentials(
        credentials: Map<String, String?>,
        localIdWhenUpdating: Int
    ): Single<EnableProductResponse> {
        return aggregationUseCase.updateConnection(localIdWhenUpdating, credentials)
    }

    override fun loadBankData(realmUserId: Int): Single<BankDetail> {
        // Unlike creation, this lookup does not depend on whether the user is logged in.
        return aggregationUseCase.getRealmUserBankDetail(realmUserId)
    }

    override fun authenticateWithUrl(url: String, realmUserId: Int): Single<EnableProductResponse> {
        return aggregationUseCase.validateAuthenticationUrl(url, realmUserId)
    }
}
