package fr.lantabex.pulsar.cards.domain.usecase.card

import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

/**
 * Blocking (opposing) a card: the card and its blocking settings, the reason chosen, the block
 * itself and the order of a new card; [action] moves the screens from step to step.
 */
interface CardBlockingUseCase {
    var entryPoint: BlockingEntryPoint
    var blockingReason: CardBlockingReasonType?
    var isCardBlocked: Boolean
    var isAutoManufactureRequired: Boolean
    val isBlockingSettingEnabled: Boolean
    val isBlockingSettingRequired: Boolean
    var isOrderSent: Boolean
    var isCardOrdered: Boolean
    var isCardBlockingAllowed: Boolean
    /** The block answers a fraud alert. */
    var isFraudAlertFlow: Boolean
    val selectedCardId: String
    val action: PublishSubject<CardBlockingAction>

    fun initialize(id: String, entryPoint: BlockingEntryPoint, isFraudAlertFlow: Boolean = false)
    fun loadCard(): Completable
    fun selectBlockingReason(blockingReason: CardBlockingReasonType)
    fun blockCard(): Completable
    fun orderCard(): Completable
    fun goToNextStep()
    fun goToPreviousStep()
}
