/*
 * Declares the card operations the domain relies on: reading cards with their blocking, limit and
 * increase settings, changing those settings, blocking, locking, unlocking and ordering cards, and
 * fetching insurance and FAQ content. Reads return Single, setting changes return Completable, and
 * card actions return a CardInteractionResponse.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

import fr.lantabex.pulsar.cards.domain.model.card.AbroadPaymentEntity
import fr.lantabex.pulsar.cards.domain.model.card.BlockingSettingEntity
import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.model.card.CardInteractionResponse
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusEntity
import fr.lantabex.pulsar.cards.domain.model.card.FaqEntity
import fr.lantabex.pulsar.cards.domain.model.card.IncreaseEntity
import fr.lantabex.pulsar.cards.domain.model.card.InsuranceEntity
import fr.lantabex.pulsar.cards.domain.model.card.LimitProfileEntity
import fr.lantabex.pulsar.cards.domain.model.card.LimitSettingsEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The cards of the signed-in user and what can be done with them.
 */
interface CardRepository {
    fun getCards(): Single<List<CardEntity>>
    fun getCardsV3(): Single<List<CardEntity>>
    /** The cards read again from the server. */
    fun refreshCards(): Single<List<CardEntity>>
    /**
     * useCache defaults to false here and in getBlockingSetting, whereas the limit and increase
     * reads make the caller choose.
     */
    fun getCard(cardId: String, useCache: Boolean = false): Single<CardEntity>
    fun getBlockingSetting(cardId: String, useCache: Boolean = false): Single<BlockingSettingEntity>
    fun getLimits(cardId: String, useCache: Boolean): Single<LimitSettingsEntity>
    fun getLimitsWithProfile(cardId: String, useCache: Boolean): Single<LimitSettingsEntity>
    fun getIncrease(cardId: String, useCache: Boolean): Single<IncreaseEntity>
    /**
     * Completes with no value, so the new profile shows only after the limits are read again.
     */
    fun updateLimitProfile(cardId: String, newLimitProfile: LimitProfileEntity): Completable
    fun setECommerceBlocking(cardId: String, enabled: Boolean): Completable
    fun setGeoBlocking(cardId: String, geoBlockingStatusList: List<AbroadPaymentEntity>): Completable
    fun blockCard(cardId: String, blockingReason: CardBlockingReasonType): Single<CardInteractionResponse>
    /**
     * Lock and unlock take the card's current status along with its id.
     */
    fun lockCard(cardId: String, cardStatusEntity: CardStatusEntity): Single<CardInteractionResponse>
    fun unlockCard(cardId: String, cardStatusEntity: CardStatusEntity): Single<CardInteractionResponse>
    fun orderCard(cardId: String): Single<CardInteractionResponse>
    /**
     * Insurance and FAQ are fetched from a URL the caller supplies, not from a card id.
     */
    fun getInsurance(url: String): Single<InsuranceEntity>
    fun getFaq(url: String): Single<FaqEntity>
}
