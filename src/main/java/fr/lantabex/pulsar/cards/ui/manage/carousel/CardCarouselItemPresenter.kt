/*
 * Serves a carousel page. It loads one card by id from the shared use case and hands it to the
 * view, builds the card's spoken description, and decides whether a card counts as expired from
 * the expiry month and the status code.
 */
package fr.lantabex.pulsar.cards.ui.manage.carousel

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.time.LocalDate

/**
 * One card of the carousel.
 */
class CardCarouselItemPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardManageUseCase
) : AbstractPresenter<CardCarouselItemContract.View>(scheduler), CardCarouselItemContract.Presenter {

    override fun loadCard(cardId: String?) {
        // A null id shows nothing; otherwise the use case's card for that id is passed to
        // showCard.
        cardId?.let(useCase::getCard)?.let { view.showCard(it) }
    }

    /**
     * The description is filled with the product label, the last four digits of the number
     * (takeLast(4)) and the holder name.
     */
    override fun getAccessibilityLabel(card: CardUiModel): StringFactory =
        stringFactory(R.string.card_carousel_item_content_description, card.productLabel, card.lastPanNumbers(), card.holder.holderName)

    /** A card past its expiry month is expired, unless it is already blocked or being replaced. */
    override fun isExpired(expiryDate: LocalDate?, statusCode: CardStatusCode?): Boolean =
        expiryDate != null && expiryDate.isBefore(LocalDate.now().withDayOfMonth(1)) &&
            statusCode != CardStatusCode.IN_OPPOSITION && statusCode != CardStatusCode.BLOCKED
}
