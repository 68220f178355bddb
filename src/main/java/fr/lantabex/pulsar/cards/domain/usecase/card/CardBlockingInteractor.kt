/*
 * Holds the state of a card-blocking flow for one card and drives its steps. initialize must run
 * first: it sets the card id that loadCard, orderCard and blockCard pass to the repository, and it
 * resets the per-flow flags. loadCard fills the cached card and its blocking setting, which the
 * two derived setting flags and selectBlockingReason read. Step moves are pushed as actions on a
 * subject that subscribers observe.
 */
package fr.lantabex.pulsar.cards.domain.usecase.card

import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.repository.card.CardRepository

import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

class CardBlockingInteractor(

    private val repository: CardRepository

) : CardBlockingUseCase {

    // region Attributes
    override lateinit var entryPoint: BlockingEntryPoint

    /**
     * Set only by initialize, and reading it before then throws because it is lateinit.
     */
    private lateinit var cardId: String

    /**
     * Starts empty, so the blocking-setting flags read false until loadCard has completed.
     */
    private var card: CardEntity = CardEntity()

    override var blockingReason: CardBlockingReasonType? = null
    override var isCardBlocked: Boolean = false
    override var isAutoManufactureRequired: Boolean = false
    override val isBlockingSettingEnabled: Boolean get() = card.blockingSetting?.isCardDeliveredToAgency ?: false
    override val isBlockingSettingRequired: Boolean get() = card.blockingSetting?.isOnlineOrder ?: false
    override var isOrderSent: Boolean = false
    override var isCardOrdered: Boolean = false
    override var isCardBlockingAllowed: Boolean = false
    override var isFraudAlertFlow: Boolean = false
    override val selectedCardId: String get() = cardId

    /**
     * A PublishSubject replays nothing, so subscribers only see steps sent after they subscribe.
     */
    private val actionSubject = PublishSubject.create<CardBlockingAction>()
    override val action
        get() = actionSubject
    // endregion

    // region Methods
    override fun goToNextStep() {
        action.onNext(CardBlockingAction.NextStep())
    }

    override fun goToPreviousStep() {
        action.onNext(CardBlockingAction.PreviousStep())
    }
    // endregion

    // region Methods functions
    override fun loadCard(): Completable =
        repository.getCard(cardId).doOnSuccess { card = it }
            .flatMap { repository.getBlockingSetting(cardId) }
            .doOnSuccess { card.blockingSetting = it }
            .ignoreElement()

    override fun initialize(id: String, entryPoint: BlockingEntryPoint, isFraudAlertFlow: Boolean) {
        this.cardId = id
        this.entryPoint = entryPoint
        this.isFraudAlertFlow = isFraudAlertFlow
        blockingReason = null
        isCardBlocked = false
        isCardBlockingAllowed = false
        isAutoManufactureRequired = false
        isOrderSent = false
        isCardOrdered = false

    }

    override fun orderCard(): Completable =
        repository.orderCard(cardId).ignoreElement()

    /**
     * Fails with IllegalArgumentException when no reason has been selected, without calling the
     * repository.
     */
    override fun blockCard(): Completable =
        blockingReason?.let { repository.blockCard(cardId, it).ignoreElement() }
            ?: IllegalArgumentException("A blocking reason is compulsory").let(Completable::error)

    override fun selectBlockingReason(blockingReason: CardBlockingReasonType) {
        this.blockingReason = blockingReason
        // True only when online blocking is available and the setting lists a reason with the same
        // code that requires auto manufacture. For example, a missing reason list or a code that
        // matches no entry gives false.
        this.isAutoManufactureRequired =
            if (card.blockingSetting?.isOnlineBlockingAvailable ?: false) {
                card.blockingSetting?.autoManufactureReasons?.firstOrNull { it.code == blockingReason.code }
                    ?.isAutoManufactureRequired ?: false
            } else {
                false
            }
    }
    // endregion
}
