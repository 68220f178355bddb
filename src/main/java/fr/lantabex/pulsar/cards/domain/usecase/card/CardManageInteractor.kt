/*
 * Connects the card management screen to the card and mobile-payment repositories, and keeps the
 * fetched cards and the current selection in cardDataProvider. Query methods read the provider
 * synchronously and turn entities into UI models, counts or status enums. loadCards fetches the
 * cards, decides which ones to keep and which is selected, then merges the per-card loads before
 * marking the cards as fully loaded. Results reach observers through two PublishSubjects: state
 * carries screen content and loading progress, and action carries the outcome of user operations.
 * Each mutating operation checks for a non-empty card id, calls a repository, stores the refreshed
 * data in the provider, and only then emits its success action.
 */
package fr.lantabex.pulsar.cards.domain.usecase.card

import fr.lantabex.pulsar.cards.domain.model.card.AbroadPaymentEntity
import fr.lantabex.pulsar.cards.domain.model.card.AbroadPaymentStatus
import fr.lantabex.pulsar.cards.domain.model.card.BlockingSettingEntity
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.model.card.CardGeoBlockingZone
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.domain.model.card.toLimitProfileEntity
import fr.lantabex.pulsar.cards.domain.model.card.RemotePaymentStatus
import fr.lantabex.pulsar.cards.domain.model.card.StatusRemotePaymentEntity
import fr.lantabex.pulsar.cards.domain.model.card.VoidRemotePaymentEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayIneligibilityReasons
import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayProviders
import fr.lantabex.pulsar.cards.domain.repository.card.CardRepository
import fr.lantabex.pulsar.cards.domain.repository.mobpay.MobPayRepository
import fr.lantabex.pulsar.cards.domain.usecase.CardDataProvider
import fr.lantabex.pulsar.cards.ui.manage.CardManageAction
import fr.lantabex.pulsar.cards.ui.manage.CardManageState
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.Increase
import fr.lantabex.pulsar.cards.ui.model.card.LimitProfile
import fr.lantabex.pulsar.cards.ui.model.card.LimitSettings
import fr.lantabex.pulsar.cards.ui.model.card.MobPayCard
import fr.lantabex.pulsar.cards.ui.model.card.toCard
import fr.lantabex.pulsar.cards.ui.model.card.toIncrease
import fr.lantabex.pulsar.cards.ui.model.card.toLimitSettings
import fr.lantabex.pulsar.cards.ui.model.card.toMobPayCard
import fr.lantabex.pulsar.cards.ui.model.mobpay.Eligibility
import fr.lantabex.pulsar.cards.ui.model.mobpay.MobPayStatus
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class CardManageInteractor(
    private val cardRepository: CardRepository,
    private val mobPayRepository: MobPayRepository,
    private val cardDataProvider: CardDataProvider
) : CardManageUseCase {

    /**
     * Set to true as soon as loadCards is called and cleared only in its doOnComplete.
     * isMobPayEnrollable reads it, so every card counts as enrollable while a load is running.
     */
    private var loading: Boolean = false

    override fun getMobPayCards(): List<MobPayCard> = cardDataProvider.getCardsForMobPay()
        .map { it.toMobPayCard() }

    override fun hasActiveMobPayCard(): Boolean =
        cardDataProvider.getCardsForMobPay().any { it.status.isActive }

    /**
     * Reads getCards, not getCardsForMobPay. A card is counted when its digital card status code
     * equals either CREATED or CARD_ACTIVATED.
     */
    override fun countMobPayActiveCards(): Int =
        cardDataProvider.getCards().count {
            it.digitalCard.status == MobPayStatus.CARD_ACTIVATED.code ||
                it.digitalCard.status == MobPayStatus.CREATED.code
        }

    override fun hasPendingCards(): Boolean = cardDataProvider.hasPendingCards()

    // Counts the cards whose zones outside France are all blocked
    override fun countAbroadActiveCards(): Int {
        return cardDataProvider.getCards()
            .count {
                // A card with no zone other than France leaves an empty list after the filter, and
                // all() on an empty list is true, so that card is counted. A card whose
                // abroadPayments is null is not counted.
                it.abroadPayments
                    ?.filter { zone -> zone.zoneCode != CardGeoBlockingZone.FRANCE.code }
                    ?.all { zone -> zone.blocked }
                    ?: false
            }
    }

    /**
     * Cards whose remote payment is a VoidRemotePaymentEntity fail the cast and are not counted.
     */
    override fun countBlockedRemotePayments(): Int =
        cardDataProvider.getCards()
            .count { (it.remotePayment as? StatusRemotePaymentEntity)?.blocked == true }

    override fun getActiveCardIds(): List<String> = cardDataProvider.getCardsForMobPay()
        .filter { it.status.isActive }
        .map { it.id }

    /**
     * True when at least one card offered for mobile payment has been selected, so an empty list
     * returns false.
     */
    override fun isContinueAllowed(): Boolean = cardDataProvider.getCardsForMobPay().any { it.isSelectedForMobPay }

    override fun getMobPayCardIds(): List<String> = cardDataProvider.getCardsForMobPay()
        .filter { it.isSelectedForMobPay }
        .map { it.id }

    override fun getCardIds(): List<String> = cardDataProvider.getCards()
        .map { it.id }

    /**
     * Uses the same zone rule as countAbroadActiveCards, but only for the selected card. For
     * example, France unblocked plus two other zones both blocked gives BLOCKED, and one blocked
     * plus one unblocked gives ACTIVATED.
     */
    override fun getAbroadPaymentStatus(): AbroadPaymentStatus {
        val abroadPayments = cardDataProvider.getSelectedCard().abroadPayments

        // A null list is the only case that yields UNKNOWN, and toggleAbroadPayment turns UNKNOWN
        // into an exception.
        return if (abroadPayments != null) {
            abroadPayments
                .filter { it.zoneCode != CardGeoBlockingZone.FRANCE.code }
                .all { it.blocked }
                .let {
                    if (it) AbroadPaymentStatus.BLOCKED else AbroadPaymentStatus.ACTIVATED
                }
        } else AbroadPaymentStatus.UNKNOWN
    }

    override fun getRemotePaymentStatus(): RemotePaymentStatus {
        // The when has no else branch, so these two subtypes cover every case the compiler accepts
        // for remotePayment.
        return when (val remotePayment = cardDataProvider.getSelectedCard().remotePayment) {
            is StatusRemotePaymentEntity -> {
                if (remotePayment.blocked) RemotePaymentStatus.BLOCKED
                else RemotePaymentStatus.ACTIVATED
            }
            is VoidRemotePaymentEntity -> RemotePaymentStatus.UNKNOWN
        }
    }

    /**
     * Eligibility comes from the UI model and the status code from the entity, both for the same
     * selected card. The order of the branches sets their priority.
     */
    override fun getMobPayStatus(): MobPayStatus {
        val eligibility = getSelectedCard().eligibility
        val digitalCard = cardDataProvider.getSelectedCard().digitalCard
        return when {
            // An ineligible card reports PROVIDER_INACTIF before NO_SECURE_PHONE when both reasons
            // are present, and either one overrides any digital card status.
            !eligibility.isEligible && MobPayIneligibilityReasons.PROVIDER_INACTIF in eligibility.ineligibilityReasons -> MobPayStatus.SERVICE_UNAVAILABLE
            !eligibility.isEligible && MobPayIneligibilityReasons.NO_SECURE_PHONE in eligibility.ineligibilityReasons -> MobPayStatus.PHONE_NUMBER_UNAVAILABLE
            digitalCard.status == MobPayStatus.CREATED.code -> MobPayStatus.CREATED
            digitalCard.status == MobPayStatus.CARD_ACTIVATED.code -> MobPayStatus.CARD_ACTIVATED
            digitalCard.status == MobPayStatus.CARD_DELETED.code -> MobPayStatus.CARD_DELETED
            digitalCard.status == MobPayStatus.SERVICE_PAYLIB_DISABLED.code -> MobPayStatus.SERVICE_PAYLIB_DISABLED
            // An empty status code means the card was never enrolled. Any other code that matches
            // no known status falls to UNKNOWN.
            digitalCard.status.isEmpty() -> MobPayStatus.CARD_NOT_ENROLLED
            else -> MobPayStatus.UNKNOWN
        }
    }

    override fun getSelectedCard(): CardUiModel = cardDataProvider.getSelectedCard()
        .toCard()

    override fun getCard(cardId: String): CardUiModel? =
        cardDataProvider.getAllCards().firstOrNull { it.id == cardId }?.toCard()

    /**
     * Returns the card's reference field, whereas the other methods identify cards by id.
     */
    override fun getSelectedCardId(): String = cardDataProvider.getSelectedCard().reference

    override fun getLoading(): Boolean = loading

    /**
     * Emits CardSelected only when the provider accepts the index, so an index it rejects emits
     * nothing.
     */
    override fun selectCardAt(index: Int) {
        if (cardDataProvider.selectCard(index)) {
            action.onNext(CardManageAction.CardSelected(
                cardDataProvider.getSelectedCard().menuItem
            ))
        }
    }

    override fun isSelectedCardDisabled(): Boolean =
        !cardDataProvider.getSelectedCard().status.isActive

    override fun isSelectedCardLocked(): Boolean =
        cardDataProvider.getSelectedCard().status.code == CardStatusCode.LOCKED.code

    override fun isBlockingSettingEnabled(): Boolean = cardDataProvider.getSelectedCard().blockingSetting?.isOnlineBlockingAvailable ?: false
    override fun isFirstCardActive(): Boolean {
        // indexOf relies on equality with the entries of getCards, so the selected card must be
        // first in that list and have the ACTIVE status code.
        return cardDataProvider.getCards().indexOf(cardDataProvider.getSelectedCard()) == 0
            && cardDataProvider.getSelectedCard().status.code == CardStatusCode.ACTIVE.code
    }

    /**
     * A null blockingSetting or a null isOnlineOrder makes this false. A card that already has a
     * new card ordered is also excluded.
     */
    override fun isNewCardOrderPossible(): Boolean =
        cardDataProvider.getSelectedCard().blockingSetting?.isOnlineOrder == true && !isNewCardOrdered()

    /**
     * Counts as ordered when a new card id exists or when the wasNewCardOrdered flag is true. A
     * null flag alone does not count.
     */
    override fun isNewCardOrdered(): Boolean = cardDataProvider.getSelectedCard().blockedInfo.run {
        newCardId != null || wasNewCardOrdered == true
    }

    override fun isMobPayEnrollable(): Boolean {
        val eligibility = getSelectedCard().eligibility
        // Returns false only when no load is running, the card is not eligible, and neither of the
        // two reasons that getMobPayStatus maps to a screen status is present.
        return getLoading() || eligibility.isEligible || hasBlockingIneligibility(eligibility)
    }

    override fun isMobPayCardActivated(): Boolean =
        cardDataProvider.getSelectedCard().digitalCard.status == MobPayStatus.CARD_ACTIVATED.code

    /**
     * Both subjects are PublishSubjects, so an observer receives only the events emitted after it
     * subscribes, and nothing is replayed.
     */
    override val action: PublishSubject<CardManageAction> = PublishSubject.create()
    override val state: PublishSubject<CardManageState> = PublishSubject.create()
    override fun loadCards(cardId: String?, invalidate: Boolean): Completable {
        // The Loading state and the loading flag are set when the Completable is built, before
        // anything subscribes.
        state.onNext(CardManageState.Loading())
        setLoading(true)

        // With invalidate the repository is asked to refresh, otherwise getCards is used. The
        // cards are stored and selected before the per-card loads start, because loadCardSpecifics
        // reads them back from the provider.
        return (if (invalidate) cardRepository.refreshCards() else cardRepository.getCards())
            .doOnSuccess { cardsFromServer: List<CardEntity> ->
                selectCard(cardsFromServer, cardId)
            }
            .flatMapCompletable { loadCardSpecifics() }
            // The flag that the menu reads while it is drawn goes back on the main thread.
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // The flag is cleared before CardFullyLoaded is emitted, so an observer reacting
                // to that state reads loading as false.
                setLoading(false)
                cardDataProvider.onCardsFullyLoaded()
                state.onNext(CardManageState.CardFullyLoaded())
            }
    }

    /**
     * Always tries index 0. When the provider rejects it, as with an empty card list, NoCard is
     * emitted instead.
     */
    override fun updateSelectedCard() {
        if (cardDataProvider.selectCard(0)) {
            state.onNext(CardManageState.NewCardSelected(
                cardDataProvider.getSelectedCard().menuItem
            ))
        } else {
            state.onNext(CardManageState.NoCard())
        }
    }

    override fun selectOrderedCard() {
        val orderedCardIndex = cardDataProvider.getOrderedCardIndex()
        // Only an index above -1 is treated as an ordered card.
        if (orderedCardIndex > -1) action.onNext(CardManageAction.OrderedCardSelected(orderedCardIndex))
    }

    /**
     * An empty cardId produces an error Single through runWithCardId, and the repository is not
     * called.
     */
    override fun loadIncrease(cardId: String, invalidate: Boolean): Single<Increase> =
        runWithCardId(cardId, invalidate) { id, inv ->
            cardRepository.getIncrease(id, inv)
                .map { it.toIncrease() }
        }

    override fun loadLimits(cardId: String, invalidate: Boolean): Single<LimitSettings> =
        runWithCardId(cardId, invalidate) { id, inv ->
            cardRepository.getLimits(id, inv)
                .map { it.toLimitSettings() }
        }

    override fun loadLimitsWithProfile(cardId: String, invalidate: Boolean): Single<LimitSettings> =
        runWithCardId(cardId, invalidate) { id, inv ->
            cardRepository.getLimitsWithProfile(id, inv)
                .map { it.toLimitSettings() }
        }

    /**
     * Unlike runWithCardIdOrFail, an empty id here is reported as an error Completable and no
     * action is emitted.
     */
    override fun setThresholdIncrease(cardId: String, newLimitProfile: LimitProfile): Completable {
        return if (cardId.isNotEmpty()) {
            cardRepository.updateLimitProfile(
                cardId,
                newLimitProfile.toLimitProfileEntity()
            )
        } else Completable.error(IllegalStateException("Missing card id"))
    }

    override fun startMobilePaymentRegistration() {
        action.onNext(CardManageAction.RegisterMobilePaymentStart())
    }

    override fun startMobilePaymentChange(reset: Boolean) {
        action.onNext(
            if (reset) CardManageAction.ResetMobilePaymentStart()
            else CardManageAction.RemoveMobilePaymentStart()
        )
    }

    override fun registerMobilePayment(cardIds: List<String>): Completable {
        // An empty list falls back to the selected card's id. For example, an empty list with a
        // selected card whose id is "A" registers listOf("A").
        return (if (cardIds.isEmpty()) listOf(cardDataProvider.getSelectedCard().id) else cardIds)
            .takeIf { ids -> ids.all { it.isNotEmpty() } }
            ?.let {
                // The digital cards returned by the repository are stored before the success
                // action, so observers read the updated state.
                mobPayRepository.registerCards(it, MobPayProviders.PAYLIB.code)
                    .doOnSuccess {
                        cardDataProvider.updateDigitalCards(it)
                        action.onNext(CardManageAction.RegisterMobilePaymentSucceeded())
                    }
                    .ignoreElement()
                    .doOnError { action.onNext(CardManageAction.RegisterMobilePaymentFailed()) }
            }
            ?: run {
                // The failure is signalled only through the action subject. The returned
                // Completable still completes normally.
                action.onNext(CardManageAction.RegisterMobilePaymentFailed())
                Completable.complete()
            }
    }

    override fun removeMobilePayment(reset: Boolean): Completable {
        // reset picks the Reset pair of success and failure actions, and otherwise the Remove pair
        // is used. Both actions are built once here so that the callbacks below share them.
        val successAction = if (reset) {
            CardManageAction.ResetMobilePaymentSucceeded()
        } else {
            CardManageAction.RemoveMobilePaymentSucceeded()
        }
        val failureAction = if (reset) {
            CardManageAction.ResetMobilePaymentFailed()
        } else {
            CardManageAction.RemoveMobilePaymentFailed()
        }

        // The digital card id is read from the selected card when the lambda runs, which happens
        // only when the card id is non-empty.
        return runWithCardIdOrFail(cardId = cardDataProvider.getSelectedCard().id, failureAction) { cardId ->
            mobPayRepository.removeCard(
                cardId,
                cardDataProvider.getSelectedCard().digitalCard.id,
                MobPayProviders.PAYLIB.code
            ).doOnSuccess {
                cardDataProvider.updateDigitalCards(listOf(it))
                action.onNext(successAction)
            }
                .ignoreElement()
                .doOnError { action.onNext(failureAction) }
        }
    }

    override fun startLock() {
        action.onNext(CardManageAction.LockStart())
    }

    /**
     * Whether the card is locked or unlocked depends on its current status code. The card is then
     * refetched with invalidate set to true, stored in the provider, and sent with LockSucceeded.
     * Because doOnError comes after the flatMap, it also covers a failed refetch.
     */
    override fun toggleCardLock(): Completable =
        runWithCardIdOrFail(
            cardId = cardDataProvider.getSelectedCard().id,
            failureAction = CardManageAction.LockFailed()
        ) { cardId ->
            (
                    if (CardStatusCode.LOCKED.code == cardDataProvider.getSelectedCard().status.code) {
                        // Both lock and unlock receive the current status object along with the
                        // id.
                        cardRepository.unlockCard(cardId, cardDataProvider.getSelectedCard().status)
                    } else {
                        cardRepository.lockCard(cardId, cardDataProvider.getSelectedCard().status)
                    }
                    )
                .flatMap { cardRepository.getCard(cardId, true) }
                .doOnSuccess { newCard ->
                    cardDataProvider.updateCard(newCard)
                    action.onNext(CardManageAction.LockSucceeded(newCard.toCard()))
                }
                .doOnError { action.onNext(CardManageAction.LockFailed()) }
                .ignoreElement()
        }

    override fun updateCardOptions(id: String, flag1: Boolean, flag2: Boolean) {
        cardDataProvider.updateCardOptions(id, flag1, flag2)
    }

    override fun startRemotePayment() {
        action.onNext(CardManageAction.RemotePaymentStart())
    }

    override fun toggleRemotePayment(): Completable {
        // The status is resolved when the method is called. An UNKNOWN status throws right away,
        // not through the returned Completable.
        val toBlock = when (getRemotePaymentStatus()) {
            RemotePaymentStatus.UNKNOWN -> throw IllegalStateException("Remote payment status is not known")
            // ACTIVATED leads to blocking and BLOCKED leads to unblocking, so each call flips the
            // current state.
            RemotePaymentStatus.ACTIVATED -> true
            RemotePaymentStatus.BLOCKED -> false
        }

        // The doOnError sits before andThen, so only a failure of setECommerceBlocking emits
        // RemotePaymentFailed. A failed refetch propagates without that action.
        return runWithCardIdOrFail(
            cardId = cardDataProvider.getSelectedCard().id,
            failureAction = CardManageAction.RemotePaymentFailed()
        ) { cardId ->
            cardRepository.setECommerceBlocking(cardId, toBlock)
                .doOnError { action.onNext(CardManageAction.RemotePaymentFailed()) }
                .andThen(cardRepository.getCard(cardDataProvider.getSelectedCard().id, true))
                .doOnSuccess { card ->
                    cardDataProvider.updateCard(card)
                    action.onNext(CardManageAction.RemotePaymentSucceeded())
                }
                .ignoreElement()
        }
    }

    override fun startAbroadPayment() {
        action.onNext(CardManageAction.AbroadPaymentStart())
    }

    override fun toggleAbroadPayment(): Completable {
        // Every zone is rewritten to the opposite of the current overall status. For example, a
        // BLOCKED status produces blocked=false for each zone other than France. A null zone list
        // returns an error Completable before any card id check.
        val geolocations = cardDataProvider.getSelectedCard().abroadPayments
            ?.map { applyAbroadPaymentStatus(it) }
            ?: return Completable.error(IllegalStateException("Geographical zones are compulsory"))

        // The refetch uses the checked cardId. Only a failure of setGeoBlocking emits
        // AbroadPaymentFailed.
        return runWithCardIdOrFail(
            cardId = cardDataProvider.getSelectedCard().id,
            failureAction = CardManageAction.AbroadPaymentFailed()
        ) { cardId ->
            cardRepository.setGeoBlocking(cardId, geolocations)
                .doOnError { action.onNext(CardManageAction.AbroadPaymentFailed()) }
                .andThen(cardRepository.getCard(cardId, true))
                .doOnSuccess { card ->
                    cardDataProvider.updateCard(card)
                    action.onNext(CardManageAction.AbroadPaymentSucceeded())
                }
                .ignoreElement()
        }
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    private fun loadCardSpecifics(): Completable {
        // getCardsToLoad decides which cards get the extra data. An empty result completes at
        // once.
        val cards = cardDataProvider.getCardsToLoad()
        if (cards.isNotEmpty()) {
            val digitalCardsCompletableList = cards.map { card -> loadDigitalCards(card.id) }
            val cardIds = cards.map { it.id }
            val eligibilitiesCompletable = mutableListOf(loadEligibilities(cardIds))
            val cardSettingsCompletable = cards.map { loadCardBlockingSetting(it.id) }

            // merge subscribes to all the loads together. For three cards this gives 3 digital
            // card loads, 1 eligibility load for all ids, and 3 blocking setting loads, which
            // makes 7. Each load replaces its errors with a value, so a single failure does not
            // fail the merge.
            return Completable.merge(
                digitalCardsCompletableList + eligibilitiesCompletable + cardSettingsCompletable
            )
        }

        return Completable.complete()
    }

    /**
     * A single request covers every card id, and the result replaces the eligibilities stored in
     * the provider.
     */
    private fun loadEligibilities(cardIds: List<String>): Completable =
        mobPayRepository.getEligibility(cardIds)
            .doOnSuccess { eligibilities ->
                cardDataProvider.setEligibilities(eligibilities)
            }
            .onErrorReturn {
                // On failure the error is logged and the stored eligibilities are returned
                // unchanged, so the stream still completes.
                Timber.e(it)
                cardDataProvider.getEligibilities()
            }
            .ignoreElement()

    /**
     * The final false argument is passed to the repository for every load of digital cards.
     */
    private fun loadDigitalCards(cardId: String): Completable =
        mobPayRepository.getDigitalCards(cardId, MobPayProviders.PAYLIB.code, false)
            .doOnSuccess { digitalCards ->
                cardDataProvider.setDigitalCards(cardId, digitalCards)
            }
            .onErrorReturn {
                // The cached digital cards for this id are returned only to complete the Single.
                // ignoreElement drops that value.
                Timber.e(it)
                cardDataProvider.getDigitalCards(cardId)
            }
            .ignoreElement()

    /**
     * Looks up the card in getAllCards, not getCards, so cards hidden by an id filter can still be
     * updated.
     */
    fun loadCardBlockingSetting(cardId: String): Completable =
        cardRepository.getBlockingSetting(cardId)
            .doOnSuccess { remoteSettings ->
                val cardToUpdate = cardDataProvider.getAllCards().firstOrNull { it.id == cardId }
                // The card is changed in place. If no card has this id, the setting is dropped.
                cardToUpdate?.blockingSetting = remoteSettings
            }
            .onErrorReturn {
                Timber.e(it)
                // This fallback entity exists only to complete the stream. It is never stored on
                // the card.
                BlockingSettingEntity(false, false, false, emptyList())
            }
            .ignoreElement()

    // The France zone keeps its current value; only the other zones are toggled
    private fun applyAbroadPaymentStatus(abroadPayment: AbroadPaymentEntity) =
        abroadPayment.copy(
            blocked = when (getAbroadPaymentStatus()) {
                // Evaluated for every zone, France included, before takeIf decides which copy to
                // keep.
                AbroadPaymentStatus.UNKNOWN -> throw IllegalStateException("Abroad payment status is not known")
                AbroadPaymentStatus.BLOCKED -> false
                AbroadPaymentStatus.ACTIVATED -> true
            }
        ).takeIf { abroadPayment.zoneCode != CardGeoBlockingZone.FRANCE.code }
            ?: abroadPayment.copy()

    /**
     * Checks for the same two reasons as getMobPayStatus, but regardless of the isEligible flag.
     */
    private fun hasBlockingIneligibility(eligibility: Eligibility): Boolean {
        val ineligibilityReasons = eligibility.ineligibilityReasons
        return MobPayIneligibilityReasons.PROVIDER_INACTIF in ineligibilityReasons
            || MobPayIneligibilityReasons.NO_SECURE_PHONE in ineligibilityReasons
    }

    private fun selectCard(cardsFromServer: List<CardEntity>, cardId: String?) {
        // An empty server list emits NoCard, and the provider's cards are left as they were.
        if (cardsFromServer.isEmpty()) {
            state.onNext(CardManageState.NoCard())
        } else {
            if (!cardId.isNullOrEmpty()) {
                val card = cardsFromServer.firstOrNull { it.id == cardId }
                // An unknown id emits WrongId, yet the filter below still runs and stores an empty
                // list.
                if (card == null) {
                    state.onNext(CardManageState.WrongId())
                }
                // With a cardId only the matching card is kept, so getCards then holds at most
                // that one card.
                cardDataProvider.setCards(cardsFromServer.filter { it.id == cardId }.toMutableList())
            } else {
                cardDataProvider.setCards(cardsFromServer.toMutableList())
            }
        }

        // Runs in every branch, including after NoCard, so a Content state always follows.
        selectMenuItem(cardDataProvider.getSelectedMenuItem())
    }

    override fun selectMenuItem(item: CardHolderMenuItem?) {
        cardDataProvider.selectMenuItem(item)
        // The last argument reports whether a menu item was selected. The card list and selected
        // id are read after the provider has applied that item.
        state.onNext(
            CardManageState.Content(
                cardDataProvider.getCards().map { it.toCard() },
                cardDataProvider.getSelectedCard().id,
                item != null
            )
        )
    }

    /**
     * The invalidate flag is passed through unchanged to function, and function runs only for a
     * non-empty id.
     */
    private fun <R> runWithCardId(cardId: String, invalidate: Boolean, function: (String, Boolean) -> Single<R>): Single<R> {
        return if (cardId.isNotEmpty()) {
            function(cardId, invalidate)
        } else {
            Single.error(IllegalStateException("Missing card id"))
        }
    }

    // Without a card id, the failure action is emitted and nothing else runs
    private fun runWithCardIdOrFail(cardId: String, failureAction: CardManageAction, function: (String) -> Completable): Completable {
        // A non-empty id passes straight to function, which handles its own success and failure
        // actions.
        return if (cardId.isNotEmpty()) {
            function(cardId)
        } else {
            action.onNext(failureAction)
            Completable.complete()
        }
    }
}
