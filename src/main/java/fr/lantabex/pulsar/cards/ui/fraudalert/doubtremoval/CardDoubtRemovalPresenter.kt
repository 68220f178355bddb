package fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval

import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudAlertEntity
import fr.lantabex.pulsar.cards.domain.repository.card.CardRepository
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.cards.ui.model.card.toCard
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The doubt removal of a card's fraud alert: the card under alert (the one given, else the first of
 * the user's cards whose alert waits for an answer) and what to do next. A card with operations to
 * check leads to them; a card without any, or no card, lacks the information and offers the bank's
 * contact; an alert that cannot be read, or a journey back from the operations on an error, shows
 * the error with the fraud centre's phone when the bank gives one.
 */
class CardDoubtRemovalPresenter(
    scheduler: SchedulerProvider,
    private val cardRepository: CardRepository,
    private val useCase: CardFraudAlertUseCase
) : AbstractPresenter<CardDoubtRemovalContract.View>(scheduler), CardDoubtRemovalContract.Presenter {

    private var card: CardEntity? = null

    override fun loadCard(isDoubtRemovalOnErrorFromList: Boolean, cardFraudAlertEntity: CardEntity?) {
        view.showLoader()
        val cards = cardFraudAlertEntity?.let { Single.just(listOf(it)) } ?: cardRepository.getCards()
        subscribe(cards.flatMap { alertOf(it, cardFraudAlertEntity != null) }, { found ->
            val (card, alert) = found.firstOrNull() ?: return@subscribe showMissingInformation(null)
            this.card = card
            view.showCard(card.toCard())
            view.showCardIcon()
            when {
                isDoubtRemovalOnErrorFromList -> showError(alert.fraudCenter.contactPhone)
                alert.operations.isEmpty() -> showMissingInformation(alert.fraudCenter.contactPhone)
                else -> view.showDoubtRemoval()
            }
        }, { showError(null) })
    }

    /**
     * The first of [cards] whose alert waits for an answer, with it; any card's alert when [given]
     * names the card.
     */
    private fun alertOf(cards: List<CardEntity>, given: Boolean): Single<List<Pair<CardEntity, CardFraudAlertEntity>>> =
        Observable.fromIterable(cards).concatMapSingle { card ->
            useCase.selectCard(card.id)
            useCase.loadFraudAlert().map { card to it }
        }.filter { (_, alert) -> given || alert.isInAlert }.take(1).toList()

    /** From the operations on an error, the journey ends on the accounts; else the alert is read again. */
    override fun handleDoubtRemoval(isDoubtRemovalOnError: Boolean) {
        if (isDoubtRemovalOnError) view.navigateToAccountsSynthesis() else loadCard(false, card)
    }

    private fun showMissingInformation(phone: String?) {
        view.showDoubtRemovalWithMissingInformation()
        if (phone.isNullOrEmpty()) view.showContactInfoBox() else view.showPhoneInfoBox(phone)
    }

    private fun showError(phone: String?) {
        view.showDoubtRemovalOnError()
        if (phone.isNullOrEmpty()) view.showInfoBoxOnError() else view.showFraudCenterInfoOnError(phone)
    }
}
