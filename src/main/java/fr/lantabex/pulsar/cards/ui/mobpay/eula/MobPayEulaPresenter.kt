/*
 * Drives the EULA screen. start loads the EULA from an address the view builds out of the
 * configured web server URL and bank code, then passes the result or the error to the view. Button
 * taps only ask the view for dialogs. Only a confirmed acceptance moves the use case to its next
 * step.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.eula

import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class MobPayEulaPresenter(
    scheduler: SchedulerProvider,
    private val useCase: MobPayUseCase,
    private val configuration: PulsarConfiguration
) : AbstractPresenter<MobPayEulaContract.View>(scheduler),
    MobPayEulaContract.Presenter {

    private fun loadEula() {
        subscribe(
            useCase.loadEula(
                view.buildEulaUrl(
                    configuration.urlWebServer,
                    configuration.user.bankCode
                )
            ), {
                view.showEula(it)
            },
            {
                view.showError(it)
            }
        )
    }

    override fun onRefuseClicked() {
        view.showRefusalDialog()
    }

    override fun onAcceptConfirmed() {
        useCase.goToNextStep()
    }

    override fun onAcceptClicked() {
        view.showAcceptDialog()
    }

    override fun start() {
        loadEula()
    }
}
