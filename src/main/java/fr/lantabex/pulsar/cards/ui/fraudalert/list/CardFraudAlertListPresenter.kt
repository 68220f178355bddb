/*
 * Loads the fraud alert of one card and sends the user's answer to it. loadOperations selects the
 * card in the use case before reading its alert, and onOperationsAccepted sends its decision
 * through that same use case, so the card must be selected first. An alert that already carries a
 * decision leads to the decision-already-made screen instead of the list. onDecisionMade selects
 * the card again before the view moves on.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.list

import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertDecisionType
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.cards.ui.fraudalert.list.row.CardFraudAlertListRow
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.net.HttpURLConnection

/**
 * The operations under fraud alert: the user recognises them all (no fraud) or goes on to say
 * that some are not theirs.
 */
class CardFraudAlertListPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardFraudAlertUseCase
) : AbstractPresenter<CardFraudAlertListContract.View>(scheduler), CardFraudAlertListContract.Presenter {

    override fun loadOperations(cardId: String) {
        useCase.selectCard(cardId)
        subscribe(useCase.loadFraudAlert(), { alert ->
            if (alert.decision != null) {
                view.showDecisionAlreadyMade()
            } else {
                // The header comes first and then one row per operation. For example, an alert
                // with 3 operations gives 4 rows, and the header's count is 3.
                view.updateOperations(listOf(CardFraudAlertListRow.Header(alert.cardId, alert.operations.size)) +
                    alert.operations.map { CardFraudAlertListRow.Operation(it.date, it.label, it.amount) })
            }
        }, { view.showErrorMessage() })
    }

    override fun onOperationsAccepted() {
        // Recognising every operation is sent as REJECTED_ALERT. An HTTP 409 answer means a
        // decision is already recorded, so it is shown as such and not as an error.
        subscribe(useCase.sendDecision(FraudAlertDecisionType.REJECTED_ALERT), { view.navigateToConfirmation() }, {
            if ((it as? BAPIException)?.statusCode == HttpURLConnection.HTTP_CONFLICT) view.showDecisionAlreadyMade()
            else view.displayErrorOnUserDecision()
        })
    }

    /**
     * This leaves the card selected in the shared use case for the screens that follow.
     */
    override fun onDecisionMade(cardId: String) {
        useCase.selectCard(cardId)
        view.navigateToOperations()
    }
}
