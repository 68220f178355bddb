/*
 * Runs the card block through the blocking use case and reports the result to the view. When the
 * block was started from the fraud-alert flow, it also sends a fraud-alert confirmation. The
 * isCardBlocked flag it writes is what the fragment reads to decide whether a re-created view
 * repeats the block.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.result

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertDecisionType
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.error.toTagError
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromStringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

class CardBlockingResultPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardBlockingUseCase,
    private val fraudAlertUseCase: CardFraudAlertUseCase
) : AbstractPresenter<CardBlockingResultContract.View>(scheduler),
    CardBlockingResultContract.Presenter {

    override fun blockCard() {
        useCase.blockCard().subscribeCompletable(
            {
                useCase.isCardBlocked = true
                // A blocking started from a fraud alert also confirms that alert
                if (useCase.isFraudAlertFlow) {
                    confirmFraudAlert()
                    // The confirmation is sent before the view switches to the fraud-alert success
                    // state.
                    view.showSuccessFraudAlert()
                } else {
                    view.showSuccess()
                }
            },
            {
                Timber.e(it)
                view.showError(it.toTagError())
                // Reset on failure so that a re-created view calls blockCard again instead of
                // showing success.
                useCase.isCardBlocked = false
            }
        )
    }

    override fun confirmFraudAlert() {
        // The card id is copied from the blocking use case into the fraud-alert use case before
        // the decision is sent, so the decision refers to the card selected for blocking. It is
        // subscribed without handlers here.
        fraudAlertUseCase.selectCard(useCase.selectedCardId)
        fraudAlertUseCase.sendDecision(FraudAlertDecisionType.CONFIRMED_ALERT_WITH_OPPOSITION)
            .subscribeCompletable()
    }

    /**
     * Always returns the same string resource, whatever error occurred.
     */
    override fun errorMessageFactory(): StringFactory = fromStringRes(R.string.action_demand_opposition_error_alert_message)

    override fun onCloseRequested() {
        useCase.goToNextStep()
    }

}
