/*
 * Supplies the creation path of bank authentication by filling in the overridable members of
 * AggregationBankAuthenticationPresenter, each work step returning a Single. Credentials go to
 * createConnection and URL validation runs with null where the update presenter passes a realm
 * user id.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.accounts.configuration.isLoggedIn
import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Single

class AggregationBankAuthenticationCreatePresenter(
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
     * Set to SELECT_ACCOUNT here, where the update presenter uses CLOSE_SCREEN.
     */
    override val actionAfterAuthentication: ActionAfterAuthentication = ActionAfterAuthentication.SELECT_ACCOUNT

    override fun submitCredentials(
        credentials: Map<String, String?>,
        localIdWhenUpdating: Int
    ): Single<EnableProductResponse> {
        return aggregationUseCase.createConnection(credentials, null)
    }

    override fun loadBankData(realmUserId: Int): Single<BankDetail> {
        // Both branches look up by the same realmUserId; only the login state in the configuration
        // picks the user-specific call over the plain bank detail call.
        return if (configuration.isLoggedIn()) {
            aggregationUseCase.getBankDetailForUser(realmUserId)
        } else {
            aggregationUseCase.getBankDetail(realmUserId)
        }
    }

    override fun authenticateWithUrl(url: String, id: Int): Single<EnableProductResponse> {
        return aggregationUseCase.validateAuthenticationUrl(url, null)
    }
}
