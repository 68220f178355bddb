/*
 * Decides where the sign-in tap leads by combining two state queries from the use case. zipWith
 * pairs the eligibility with the max-reached flag and passes the pair to routeByEligibility. An
 * error from either query goes to showErrorScreen instead.
 */
package fr.lantabex.pulsar.securpass.ui.interstitial

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import io.reactivex.functions.BiFunction

class InterstitialPresenter(
    scheduler: SchedulerProvider,
    bapiConf: PulsarConfiguration,
    securpassStateUseCase: SecurPassStateUseCase
) : AbstractPresenter<InterstitialContract.View>(scheduler), InterstitialContract.Presenter {

    private val configuration = bapiConf
    private val securpassStateUseCase: SecurPassStateUseCase = securpassStateUseCase

    override fun onSignIn() {
        // Combines the eligibility with the "max reached" flag before routing
        subscribe(
            securpassStateUseCase.getSecurpassEligibility().zipWith(
                securpassStateUseCase.hasReachMaxSecurpassPermitted(),
                BiFunction<SecurpassEligibility, Boolean, Pair<SecurpassEligibility, Boolean>> { securStatus, maxReached -> securStatus to maxReached}),
            { (securStatus, maxReached) -> routeByEligibility(securStatus, maxReached) },
            { showErrorScreen() }
        )
    }

    private fun showErrorScreen() {
        TODO("Redirection vers un écran d'erreur")
    }

    private fun routeByEligibility(eligibility: SecurpassEligibility, maxReached: Boolean) {
        // The max-reached flag wins over eligibility, so a user at the limit sees the dialog even
        // when eligible.
        if (maxReached) view.showMaxReachedError()
        else
            when {
                eligibility.isEligible -> view.navigateToEnrolment()
                // This is checked only when not eligible: isEligible=false with hasPhone=false
                // opens the advisor screen.
                !eligibility.hasPhone -> view.navigateToContactAdvisor()
            }
    }
}
