/*
 * Mediates between the selection view and the card-management use case, which supplies the
 * mobile-payment cards and decides whether continuing is allowed. Loading pushes the cards and the
 * continue state to the view, or an error when there are none. Each selection change is saved to
 * the use case, and the continue state is then re-evaluated. Continuing is handed to the
 * mobile-payment use case.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.selection

import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class MobPaySelectionPresenter(
    scheduler: SchedulerProvider,
    private val manageUseCase: CardManageUseCase,
    private val mobPayUseCase: MobPayUseCase
) : AbstractPresenter<MobPaySelectionContract.View>(scheduler), MobPaySelectionContract.Presenter {

    override fun loadCards() {
        val cards = manageUseCase.getMobPayCards()
        if (cards.isNotEmpty()) {
            view.run {
                showCards(cards)
                setContinueEnabled(manageUseCase.isContinueAllowed())
            }
        } else {
            // An empty list is reported as an error, and the continue button state is left as it
            // was.
            view.showError(NoSuchElementException("No card for mobile payment"))
        }
    }

    override fun onContinue() {
        mobPayUseCase.goToNextStep()
    }

    override fun getEnrolledCount(): String {
        // Counts selected flags among the cards returned at call time, e.g. two of three selected
        // gives "2", and no cards gives "0".
        return manageUseCase.getMobPayCards().filter { it.selected }.size.toString()
    }

    override fun onCardEnrollementChanged(id: String, selected: Boolean) {
        manageUseCase.updateCardOptions(id, selected, false)
        // Re-checked after every change, so the button follows whatever isContinueAllowed decides
        // for the updated options.
        view.setContinueEnabled(manageUseCase.isContinueAllowed())
    }
}
