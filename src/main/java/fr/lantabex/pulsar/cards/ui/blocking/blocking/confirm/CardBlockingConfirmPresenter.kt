/*
 * Runs the confirmation step. On start it reads the blocking reason from the shared use case,
 * picks the matching subtitle and sends a page-load tag with a reason label. Confirm and cancel
 * only ask the use case to step forward or back.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class CardBlockingConfirmPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardBlockingUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<CardBlockingConfirmContract.View>(scheduler),
    CardBlockingConfirmContract.Presenter {

    override fun confirmBlocking() {
        // Confirming just advances the use case to its next step. No blocking request is made in
        // this class.
        useCase.goToNextStep()
    }

    override fun cancelBlocking() {
        useCase.goToPreviousStep()
    }

    override fun start() {
        // The base presenter's start runs before the subtitle and tag work.
        super<AbstractPresenter>.start()
        // LOSS and NOT_RECEIVED share the loss subtitle and the "perte" label. Any other reason
        // shows no subtitle and tags an empty label.
        val blockingAnalytics = when (useCase.blockingReason) {
            CardBlockingReasonType.LOSS, CardBlockingReasonType.NOT_RECEIVED -> {
                getView().showSubtitle(R.string.card_blocking_reason_loss)
                "perte"
            }
            CardBlockingReasonType.THEFT -> {
                getView().showSubtitle(R.string.card_blocking_reason_theft)
                "vol"
            }
            CardBlockingReasonType.FRAUD -> {
                getView().showSubtitle(R.string.card_blocking_reason_fraud)
                "operations frauduleuse"
            }
            else -> ""
        }
        // The array holds one pair and is spread into the vararg, so the page is tagged with
        // typeOpposition set to the label, e.g. "vol" for THEFT.
        tagManager.tagPage(
            "moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_opposition_recap",
            *arrayOf("typeOpposition" to blockingAnalytics)
        )
    }
}
