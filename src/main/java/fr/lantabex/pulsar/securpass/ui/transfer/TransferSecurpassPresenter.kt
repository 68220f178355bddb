/*
 * Decides where the transfer tap leads. It fetches SECURPASS eligibility through addDisposable,
 * then routes to enrolment when the result has a phone and to the contact-advisor screen
 * otherwise.
 */
package fr.lantabex.pulsar.securpass.ui.transfer

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase

internal class TransferSecurpassPresenter(
    scheduler: SchedulerProvider,
    private val bapiConf: PulsarConfiguration,
    private val securpassStateUseCase: SecurPassStateUseCase
) : AbstractPresenter<TransferSecurpassContract.View>(scheduler), TransferSecurpassContract.Presenter {

    override fun onTransferClicked() {
        addDisposable(
            securpassStateUseCase.getSecurpassEligibility(),
            onSuccess = {
                if (it.hasPhone) {
                    view.navigateToEnrolment()
                } else {
                    view.navigateToContactAdvisor()
                }
            },
            onError = {
                showErrorScreen()
            }
        )
    }

    private fun showErrorScreen(): Nothing {
        TODO("Redirection vers un écran d'erreur")
    }
}
