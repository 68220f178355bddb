/*
 * Drives the cards screen from two streams of the use case: start subscribes to the state and
 * action streams, and everything the view shows comes back through onState and onAction. Every
 * load path ends in load, whose Completable only reports errors, because the cards arrive as
 * states. Card settings follow a three-step cycle: a Start action launches a use-case toggle
 * through perform, a Succeeded action refreshes that switch, and a Failed action shows an error.
 * focusedCardId, set by selectCard, overrides the carousel selection until CardFullyLoaded
 * consumes it, and state is kept so onPageChanged knows whether the cards are fully loaded.
 */
package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.domain.model.card.AbroadPaymentStatus
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.domain.model.card.RemotePaymentStatus
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.UserFunctionServiceCode
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Completable
import kotlin.math.abs

/**
 * The cards screen: loads the cards, follows the card shown in the carousel, and carries out the
 * settings the card menu asks for (lock, online and abroad payments, mobile payment).
 */
class CardManagePresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardManageUseCase
) : AbstractPresenter<CardManageContract.View>(scheduler), CardManageContract.Presenter {

    /** A card that only opens Securpass. */
    class SecurPassOnlyCard(val cardId: String)

    /**
     * Card id passed to every load; null until selectCard sets it.
     */
    private var cardId: String? = null
    /**
     * Card to bring into view once; it wins over the use case's selection until CardFullyLoaded
     * clears it.
     */
    private var focusedCardId: String? = null
    /**
     * Starts as Loading, so onPageChanged forwards every page change until a CardFullyLoaded state
     * is stored here.
     */
    private var state: CardManageState = CardManageState.Loading()

    override fun start() {
        // Loads only reach the view through these two subscriptions, so results that come before
        // start are not handled by this presenter.
        subscribeObservable(useCase.state, ::onState)
        subscribeObservable(useCase.action, ::onAction)
    }

    /**
     * Only stores the ids; with shouldLoad false, the next load of any kind uses the new cardId.
     */
    override fun selectCard(id: String?, shouldLoad: Boolean, isECard: Boolean, focusedCardId: String?) {
        this.cardId = id
        this.focusedCardId = focusedCardId
        if (shouldLoad) loadCards(false)
    }

    /**
     * Every entry point maps to load with an invalidate flag: onStart uses false, refresh and a
     * blocked card use true, and a null needToInvalidate counts as false.
     */
    override fun loadCards(isFromMenu: Boolean) = load(isFromMenu)

    override fun onStart() = load(false)

    override fun onRefresh() = load(true)

    override fun onCardsUpdated(needToInvalidate: Boolean?) = load(needToInvalidate ?: false)

    override fun onCardBlocked() = load(true)

    private fun load(invalidate: Boolean) {
        // The success callback is empty because the cards come back as a state; only an error
        // reaches the view here.
        subscribeCompletable(useCase.loadCards(cardId, invalidate), {}, { view.showThrowable(it) })
    }

    private fun onState(newState: CardManageState) {
        // Stored before dispatching, so a page change made during the view calls already sees the
        // new state.
        state = newState
        when (newState) {
            is CardManageState.Loading -> view.showLoader()
            is CardManageState.Content -> {
                view.hideError()
                // While focusedCardId is set, the carousel opens on that card rather than on the
                // use case's selectedCardId.
                view.showCarousel(newState.cards, focusedCardId ?: newState.selectedCardId)
            }
            is CardManageState.NoCard -> {
                view.hideLoader()
                view.showNoCards()
            }
            is CardManageState.WrongId -> {
                view.hideLoader()
                view.showError()
            }
            is CardManageState.CardFullyLoaded -> {
                view.hideLoader()
                // indexOf gives -1 for an id not among the loaded cards, and takeIf drops it so
                // there is no scroll. With ids a, b, c and c focused, the view scrolls to 2.
                focusedCardId?.let { id -> useCase.getCardIds().indexOf(id).takeIf { it >= 0 }?.let(view::scrollToPosition) }
                // Cleared so later Content states go back to the use case's selection.
                focusedCardId = null
                view.showMenu()
            }
            is CardManageState.NewCardSelected -> view.updateState(newState)
        }
    }

    private fun onAction(action: CardManageAction) {
        when (action) {
            is CardManageAction.CardSelected -> view.showMenu()
            is CardManageAction.OrderedCardSelected -> view.scrollToPosition(action.index)
            is CardManageAction.LockStart -> perform(useCase.toggleCardLock())
            is CardManageAction.LockSucceeded -> {
                view.showCard(action.card)
                // The lock switch reads as on only when the returned card's status code is LOCKED.
                view.showFunctionStatus(UserFunctionServiceCode.LOCKING, action.card.status.code == CardStatusCode.LOCKED)
                view.showMenu()
            }
            is CardManageAction.RemotePaymentStart -> perform(useCase.toggleRemotePayment())
            is CardManageAction.RemotePaymentSucceeded -> {
                // The new value is read back from the use case after the toggle, not taken from
                // the action.
                view.showFunctionStatus(UserFunctionServiceCode.REMOTE_PAYMENT, useCase.getRemotePaymentStatus() == RemotePaymentStatus.ACTIVATED)
                view.showMenu()
            }
            is CardManageAction.AbroadPaymentStart -> perform(useCase.toggleAbroadPayment())
            is CardManageAction.AbroadPaymentSucceeded -> {
                view.showFunctionStatus(UserFunctionServiceCode.ABROAD_PAYMENT, useCase.getAbroadPaymentStatus() == AbroadPaymentStatus.ACTIVATED)
                view.showMenu()
            }
            is CardManageAction.RegisterMobilePaymentStart -> perform(useCase.registerMobilePayment(emptyList()))
            is CardManageAction.RemoveMobilePaymentStart -> perform(useCase.removeMobilePayment(false))
            is CardManageAction.ResetMobilePaymentStart -> perform(useCase.removeMobilePayment(true))
            is CardManageAction.RegisterMobilePaymentSucceeded -> {
                // A successful registration always sets the mobile payment switch to on.
                view.showFunctionStatus(UserFunctionServiceCode.MOBILE_PAYMENT, true)
                view.showMenu()
            }
            is CardManageAction.RemoveMobilePaymentSucceeded,
            is CardManageAction.ResetMobilePaymentSucceeded -> view.showFunctionStatus(UserFunctionServiceCode.MOBILE_PAYMENT, false)
            is CardManageAction.LockFailed,
            is CardManageAction.RemotePaymentFailed,
            is CardManageAction.AbroadPaymentFailed,
            is CardManageAction.RegisterMobilePaymentFailed,
            is CardManageAction.RemoveMobilePaymentFailed,
            is CardManageAction.ResetMobilePaymentFailed -> view.showError()
        }
    }

    /** The use case reports the outcome as an action; an error left over is shown. */
    private fun perform(completable: Completable) {
        // Progress is switched on before subscribing, and both the success and error callbacks
        // switch it off.
        view.setInProgress(true)
        subscribeCompletable(completable, { view.setInProgress(false) }, {
            view.setInProgress(false)
            view.showThrowable(it)
        })
    }

    /**
     * If the selected card's id is not among the card ids, indexOf gives -1 and the position falls
     * back to 0.
     */
    override fun getSelectedCardPosition(): Int = useCase.getCardIds().indexOf(useCase.getSelectedCard().id).coerceAtLeast(0)

    override fun getCardCount(): Int = useCase.getCardIds().size

    override fun onPageChanged(index: Int) {
        // Skips the call only when the page is already the selected card and the cards are fully
        // loaded. Example: with the selected card at 1, page 1 is ignored after CardFullyLoaded
        // but forwarded before it, and page 2 is always forwarded.
        if (index != getSelectedCardPosition() || state !is CardManageState.CardFullyLoaded) useCase.selectCardAt(index)
    }

    /** The card beside the centre one is drawn smaller, down to 90 %. */
    override fun getPageOffsetScale(position: Int, positionOffset: Float): Float = 1f - 0.1f * abs(positionOffset)

    /**
     * With forceFromBlocking false the lock toggle always starts; with true it starts only for a
     * card that is not locked, so this path never unlocks.
     */
    override fun performCardLocking(forceFromBlocking: Boolean) {
        // Coming back from blocking, an active card is locked instead.
        if (!forceFromBlocking || !useCase.isSelectedCardLocked()) useCase.startLock()
    }

    override fun onActivate() = useCase.startMobilePaymentRegistration()

    override fun onMenuItemSelected(cardHolderMenuItem: CardHolderMenuItem?) = useCase.selectMenuItem(cardHolderMenuItem)

    /**
     * Unlike onMenuItemSelected, the view is told to show the item before the use case records it.
     */
    override fun onMenuItemClicked(cardHolderMenuItem: CardHolderMenuItem?) {
        view.showMenuItem(cardHolderMenuItem)
        useCase.selectMenuItem(cardHolderMenuItem)
    }

    override fun onTabChanged() = view.refreshCards()

    override fun onBackClicked() = view.navigateBack()

    override fun onDialogAction(tag: String) = view.hideDialog()

    override fun onPause() = view.hideDialog()

    override fun onCallClicked() = view.showHelp()

    override fun onFraudAlertClicked() = view.showFraudAlert()

    override fun onAddCardClicked() = view.showAddCard()

    /**
     * Opens the card by its id directly, without going through the use case.
     */
    override fun onSecurPassOnlyCardSelected(securPassOnlyCard: SecurPassOnlyCard) = view.openCard(securPassOnlyCard.cardId)
}
