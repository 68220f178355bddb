package fr.lantabex.pulsar.cards.domain.usecase.card

import fr.lantabex.pulsar.cards.domain.model.card.AbroadPaymentStatus
import fr.lantabex.pulsar.cards.domain.model.card.RemotePaymentStatus
import fr.lantabex.pulsar.cards.ui.manage.CardManageAction
import fr.lantabex.pulsar.cards.ui.manage.CardManageState
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.Increase
import fr.lantabex.pulsar.cards.ui.model.card.LimitProfile
import fr.lantabex.pulsar.cards.ui.model.card.LimitSettings
import fr.lantabex.pulsar.cards.ui.model.card.MobPayCard
import fr.lantabex.pulsar.cards.ui.model.mobpay.MobPayStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * The cards screen: the user's cards and the selected one, their settings (lock, online and
 * abroad payments, limits) and mobile payment. Screens follow [state] and [action].
 */
interface CardManageUseCase {
    val action: PublishSubject<CardManageAction>
    val state: PublishSubject<CardManageState>

    fun loadCards(cardId: String?, invalidate: Boolean): Completable
    fun updateSelectedCard()
    fun selectCardAt(index: Int)
    fun selectMenuItem(item: CardHolderMenuItem?)
    fun selectOrderedCard()
    fun getSelectedCard(): CardUiModel
    /** The card of [cardId], null when the user has none such. */
    fun getCard(cardId: String): CardUiModel?
    fun getSelectedCardId(): String
    fun getCardIds(): List<String>
    fun getLoading(): Boolean
    fun hasPendingCards(): Boolean
    fun isSelectedCardDisabled(): Boolean
    fun isSelectedCardLocked(): Boolean
    fun isBlockingSettingEnabled(): Boolean
    fun isFirstCardActive(): Boolean
    /** The blocked card can be replaced online. */
    fun isNewCardOrderPossible(): Boolean
    /** A new card replacing the blocked one is on its way. */
    fun isNewCardOrdered(): Boolean

    fun startLock()
    fun toggleCardLock(): Completable
    fun getRemotePaymentStatus(): RemotePaymentStatus
    fun countBlockedRemotePayments(): Int
    fun startRemotePayment()
    fun toggleRemotePayment(): Completable
    fun getAbroadPaymentStatus(): AbroadPaymentStatus
    fun countAbroadActiveCards(): Int
    fun startAbroadPayment()
    fun toggleAbroadPayment(): Completable

    fun loadIncrease(cardId: String, invalidate: Boolean): Single<Increase>
    fun loadLimits(cardId: String, invalidate: Boolean): Single<LimitSettings>
    fun loadLimitsWithProfile(cardId: String, invalidate: Boolean): Single<LimitSettings>
    fun setThresholdIncrease(cardId: String, newLimitProfile: LimitProfile): Completable

    fun getMobPayCards(): List<MobPayCard>
    fun hasActiveMobPayCard(): Boolean
    fun countMobPayActiveCards(): Int
    fun getActiveCardIds(): List<String>
    /** At least one card is picked for enrolment. */
    fun isContinueAllowed(): Boolean
    /** The cards picked for enrolment. */
    fun getMobPayCardIds(): List<String>
    fun getMobPayStatus(): MobPayStatus
    fun isMobPayEnrollable(): Boolean
    fun isMobPayCardActivated(): Boolean
    fun updateCardOptions(id: String, flag1: Boolean, flag2: Boolean)
    fun startMobilePaymentRegistration()
    fun startMobilePaymentChange(reset: Boolean)
    fun registerMobilePayment(cardIds: List<String>): Completable
    fun removeMobilePayment(reset: Boolean): Completable
}
