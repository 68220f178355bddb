/*
 * Reads the fraud centre's details from the use case and sends the user's answer once the user has
 * chosen. The phone is looked up again on every access. An empty or missing phone turns each call
 * action into a contact action. onKeepCardConfirmed must come before sendChoice; until it does,
 * sendChoice sends nothing.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.signal

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertDecisionType
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * What the user does once some operations of the alert are not theirs: call the fraud centre,
 * oppose the card through it, or keep the card with a limited use.
 */
class CardFraudSignalPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardFraudAlertUseCase
) : AbstractPresenter<CardFraudSignalContract.View>(scheduler), CardFraudSignalContract.Presenter {

    /**
     * This stays null until the user confirms keeping the card. It is the only decision this
     * presenter sends.
     */
    private var decision: FraudAlertDecisionType? = null

    /**
     * A missing fraud centre information or phone gives an empty string, never null.
     */
    private val fraudCenterPhone get() = useCase.getFraudCenterInformation()?.contactPhone.orEmpty()

    override fun loadFraudCenterInfo() {
        val message = useCase.getFraudCenterInformation()?.message
        if (fraudCenterPhone.isEmpty()) {
            // Without a phone, both labels fall back to the contact action.
            view.displayFraudCenterInfo(R.string.card_contact_action, R.string.card_contact_action, message)
        } else {
            view.displayCallByPhone(fraudCenterPhone, message.orEmpty())
        }
    }

    override fun onKeepCardConfirmed() {
        decision = FraudAlertDecisionType.CONFIRMED_ALERT
    }

    override fun sendChoice() {
        // Nothing has been chosen yet, so nothing is sent and the view is left as it is.
        val choice = decision ?: return
        subscribe(useCase.sendDecision(choice), { view.goToCardManage() }, { view.displayWithKeepCardOnError() })
    }

    override fun onOppositionClicked() {
        // The label offers a call only when a phone is known, and the bank's message is shown with
        // it.
        view.displayOpposition(
            if (fraudCenterPhone.isEmpty()) R.string.card_contact_action else R.string.card_fraud_signal_call,
            useCase.getFraudCenterInformation()?.message.orEmpty().fromText()
        )
        view.hideOppositionButton()
    }
}
