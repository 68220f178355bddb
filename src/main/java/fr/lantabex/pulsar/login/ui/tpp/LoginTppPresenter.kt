/*
 * Backs the third-party login screen with the configuration and the login use case. start switches
 * the third-party feature on, isThirdPartyEnabled reads the same flag back, and setTppParameters
 * passes the parsed link parameters on to the use case.
 */
package fr.lantabex.pulsar.login.ui.tpp

import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.loginConfiguration
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class LoginTppPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val useCase: LoginUseCase,
) : AbstractPresenter<LoginTppContract.View>(schedulerProvider = scheduler),
    LoginTppContract.Presenter {

    override fun start() {
        // Because start sets this flag, isThirdPartyEnabled returns true afterwards unless the
        // configuration turns it back off.
        configuration.loginConfiguration().setFeatureEnabled(LoginFeatures.THIRD_PARTY_PRODUCT, true)
    }

    override fun setTppParameters(tppParameters: TppParameters) {
        useCase.setTppParameters(tppParameters)
    }

    override fun isThirdPartyEnabled(): Boolean {
        return configuration.isFeatureEnabled(LoginFeatures.THIRD_PARTY_PRODUCT)
    }
}
