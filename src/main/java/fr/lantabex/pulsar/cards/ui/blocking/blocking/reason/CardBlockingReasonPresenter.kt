/*
 * Turns the chosen reason into calls on the blocking use case. The reason is recorded first, then
 * the flow is asked to advance, and the view is never called back.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.reason

import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class CardBlockingReasonPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardBlockingUseCase
) : AbstractPresenter<CardBlockingReasonContract.View>(scheduler), CardBlockingReasonContract.Presenter {

    override fun blockCardWithReason(reason: CardBlockingReasonType) {
        useCase.selectBlockingReason(reason)
        useCase.goToNextStep()
    }
}
