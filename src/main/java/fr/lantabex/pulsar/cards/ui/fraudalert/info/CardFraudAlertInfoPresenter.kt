/*
 * Decides the title, button label, message and click outcome for the fraud alert information
 * screen. It reads fraud center information from the use case on each call and holds no state of
 * its own. A missing information object, a null phone and an empty phone all count as no phone. In
 * that case the button is labeled for contact and opens the contact screen. Any other phone gives
 * the call label and a dialog.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.info

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class CardFraudAlertInfoPresenter(
        scheduler: SchedulerProvider,
        private val useCase: CardFraudAlertUseCase
) : AbstractPresenter<CardFraudAlertInfoContract.View>(scheduler), CardFraudAlertInfoContract.Presenter {

    override fun onActionButtonClicked() {
        // orEmpty turns both a null information object and a null phone into "", so either one
        // leads to openContact.
        val fraudAlertContactPhone = useCase.getFraudCenterInformation()?.contactPhone.orEmpty()
        if (fraudAlertContactPhone.isEmpty()) {
            view.openContact()
        } else {
            view.showContactDialog(fraudAlertContactPhone)
        }
    }

    override fun onAlertStatusLoaded(isInAlert: Boolean) {
        if (isInAlert) view.showFraudTitle() else view.showNoFraudTitle()
    }

    override fun loadFraudMessage() {
        // Same rule as the click handler. For example, a contactPhone of "" makes isNullOrEmpty
        // true and hasPhoneNumber false, so the contact label matches the openContact outcome.
        val hasPhoneNumber = useCase.getFraudCenterInformation()?.contactPhone.isNullOrEmpty().not()

        view.showMessage(
                buttonLabel = if (hasPhoneNumber) R.string.card_fraud_alert_info_call_button else R.string.card_fraud_alert_info_contact_button,
                message = useCase.getFraudCenterInformation()?.message?.fromText()
                        ?: R.string.card_fraud_alert_info_default_message.fromResource()
        )
    }
}
