/*
 * On start, this presenter loads the card to verify and shows it. It then forwards typed digits
 * and cancel taps to the view only while inputState is DEFAULT. verifyCard switches inputState to
 * processing, and a failure switches it back and shows an error.
 */
package fr.lantabex.pulsar.securpass.ui.card

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import fr.lantabex.pulsar.securpass.ui.model.toUiModel
import fr.lantabex.pulsar.securpass.ui.type.UserInputState

class VerifyCardPresenter(
    scheduler: SchedulerProvider,
    private val enrolmentUseCase: SecurPassEnrolmentUseCase
) : AbstractPresenter<VerifyCardContract.View>(scheduler), VerifyCardContract.Presenter {

    private var inputState: UserInputState = UserInputState.DEFAULT
    /**
     * Holds the card verification loaded in start, and stays null until that load succeeds.
     */
    var cardVerification: CardVerification? = null

    private fun resetState() {
        inputState = UserInputState.DEFAULT
        view.showError()
    }

    override fun onNumberInput(number: String) {
        if (inputState == UserInputState.DEFAULT) {
            view.showNumber(number)
        }
    }

    override fun verifyCard(card: String) {
        // This is set before subscribing, so digits and cancel taps that arrive during the request
        // are ignored. A success leaves it in processing.
        inputState = UserInputState.VALIDATION_PROCESSING
        subscribe(
            enrolmentUseCase.verifyCard(card),
            { view.onSuccess() },
            { resetState() }
        )
    }

    override fun onCancel() {
        if (inputState == UserInputState.DEFAULT) {
            view.showCancel()
        }
    }

    override fun start() {
        super<AbstractPresenter>.start()
        // The card load's error only shows an error; unlike a failed verification, it does not
        // touch inputState.
        subscribe(
            enrolmentUseCase.getCardVerification(),
            { cardVerification = it; view.showCard(it.toUiModel()) },
            { view.showError() })
    }
}
