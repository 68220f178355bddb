/*
 * Implements the card repository on top of the BAPI data source. Each method fills a card URL
 * template with the card id, calls the backend by GET or POST, and maps the returned BAPI models
 * to domain entities. Per-card reads are cached under per-card keys, and a useCache flag picks
 * between cacheManager.cacheResult and delegateToCache, while the card lists and insurance go
 * through cacheRequest. Blocking, ordering, locking, unlocking and limit-profile updates evict
 * every CardKey entry once they succeed. URL templates are resolved from the card module
 * configuration on first use.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.cards.configuration.CardUrls
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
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
import fr.lantabex.pulsar.cards.domain.model.card.toBapi
import fr.lantabex.pulsar.cards.domain.model.card.toDomain
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.BlockingCardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.BlockingCardInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.BlockingSettingBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.BlockingSettingInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.CardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.CardInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.CardStatusInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.ECommerceBlockingBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.ECommerceBlockingIndicatorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.FaqBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.GeoBlockingBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.GeoBlockingIndicatorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.InsuranceBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitSettingsInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.TemporaryProfileEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.TemporaryProfileEligibilityInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Takes the configuration only to derive the card module configuration. The cache manager goes to
 * AbstractRepository, which supplies the cacheManager property and the cacheRequest, evictKeys and
 * delegateToCache helpers used below, since a plain constructor parameter is not visible inside
 * member functions.
 */
class CardBapiRepository(
        pulsarConfiguration: PulsarConfiguration,
        cacheManager: CacheManager,
        private val bapiDatasource: BAPIDataSource
) : AbstractRepository(cacheManager), CardRepository {

    /**
     * Resolved once, at construction; every URL template below is read from it.
     */
    private val moduleConfiguration: ModuleConfiguration = pulsarConfiguration.cardModuleConfiguration()

    /**
     * Each template is looked up on first access and then kept. Methods call format(cardId) on it,
     * which puts the id into the template's format specifier, so a template such as ".../cards/%s"
     * with id 42 becomes ".../cards/42". A template without a specifier comes back unchanged,
     * because extra format arguments are ignored.
     */
    private val cardUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD) }
    private val cardsUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARDS) }
    private val cardsUrlV3 by lazy { moduleConfiguration.getUrl(CardUrls.CARDS_V3) }
    private val cardBlockingUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_BLOCKING) }
    private val cardEComBlockingUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_ECOM_BLOCKING) }
    private val cardGeoBlockingUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_GEO_BLOCKING) }
    private val cardLockingUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_LOCKING) }
    private val cardUnlockingUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_UNLOCKING) }
    private val cardBlockingSettingUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_BLOCKING_SETTING) }
    private val cardLimitsUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_LIMITS) }
    private val cardLimitsWithProfileUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_LIMITS_V2) }
    private val cardIncreaseCheckEligibilityUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_TEMP_PROFILE_CHECK_ELIGIBILITY) }
    private val cardTemporaryLimitProfilUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_TEMPORARY_LIMIT_PROFILE) }
    private val cardOrderUrl by lazy { moduleConfiguration.getUrl(CardUrls.CARD_ORDER) }

    /**
     * Removes every entry whose key is a CardKey, for all cards and not only the one just changed.
     * It is called only from success callbacks of write operations.
     */
    private fun invalidateAllCardCache() {
        cacheManager.removeWhere { key -> key is CardKey }
    }

    /**
     * Reads the blocking settings by POSTing an empty BlockingSettingBapi, and returns only the
     * characteristics part of the reply.
     */
    override fun getBlockingSetting(cardId: String, useCache: Boolean): Single<BlockingSettingEntity> {
        val subjectKey = CardBlockingSettingKey(cardId)
        val serviceSingle = bapiDatasource.postResource(
                cardBlockingSettingUrl.format(cardId),
                object : TypeReference<BlockingSettingInteractionBapi>() {},
                BlockingSettingInteractionBapi(BlockingSettingBapi()),
                null
        )
        // Both branches store under the same per-card key. The flag only chooses whether the cache
        // manager's cacheResult or the base class's delegateToCache handles the request.
        val returnedSingle = if (useCache) {
            cacheManager.cacheResult(subjectKey, serviceSingle)
        } else {
            delegateToCache(subjectKey, serviceSingle)
        }
        return returnedSingle.map {
            it.characteristics.toDomain()
        }
    }

    override fun getLimitsWithProfile(cardId: String, useCache: Boolean): Single<LimitSettingsEntity> {
        // This key is separate from the CardSubItemKey used by getLimits, so the profile-aware and
        // plain limit results for one card are cached apart.
        val subjectKey = CardItemLimitSettingsKey(cardId)
        val serviceSingle = bapiDatasource.getResource(
                cardLimitsWithProfileUrl.format(cardId),
                object : TypeReference<LimitSettingsInteractionBapi>() {},
                null
        )
        val returnedSingle = if (useCache) {
            cacheManager.cacheResult(subjectKey, serviceSingle)
        } else {
            delegateToCache(subjectKey, serviceSingle)
        }
        return returnedSingle.map { it.limitSettings.toDomain() }
    }

    /**
     * Sends the enabled flag wrapped in the e-commerce indicator body. It completes when the post
     * completes and calls no cache eviction.
     */
    override fun setECommerceBlocking(cardId: String, enabled: Boolean): Completable {
        return bapiDatasource.postCompletable(
                cardEComBlockingUrl.format(cardId),
                ECommerceBlockingIndicatorBapi(ECommerceBlockingBapi(enabled))
        )
    }

    override fun getCard(cardId: String, useCache: Boolean): Single<CardEntity> {
        val subjectKey = CardItemKey(cardId)
        val serviceSingle = bapiDatasource.getResource(cardUrl.format(cardId), object : TypeReference<CardBapi>() {}, null)
        val returnedSingle = if (useCache) {
            cacheManager.cacheResult(subjectKey, serviceSingle)
        } else {
            delegateToCache(subjectKey, serviceSingle)
        }
        // The mapping runs after the cache layer, so each subscriber gets its own conversion of
        // the CardBapi that came back.
        return returnedSingle.map(CardBapi::toDomain)
    }

    /**
     * The caller supplies the full url, no card id is substituted, and the result bypasses the
     * cache.
     */
    override fun getFaq(url: String): Single<FaqEntity> =
            bapiDatasource.getResource(url, object : TypeReference<FaqBapi>() {}, null).map { it.toDomain() }

    /**
     * Caches under CARD_LIST, the same key getCards uses, so refreshCards also evicts this list.
     */
    override fun getCardsV3(): Single<List<CardEntity>> {
        return cacheRequest(
                CardResourceKey.CARD_LIST,
                bapiDatasource.getResource(cardsUrlV3, object : TypeReference<HalResourceList<CardBapi>>() {}, null)
        ).map { list -> list.map { card -> card.toDomain() } }
    }

    /**
     * Single.defer runs the eviction at each subscription rather than when refreshCards is called,
     * so the key is cleared just before getCards consults the cache again. A result that is never
     * subscribed evicts nothing.
     */
    override fun refreshCards(): Single<List<CardEntity>> = Single.defer {
        evictKeys(CardResourceKey.CARD_LIST)
        getCards()
    }

    override fun getCards(): Single<List<CardEntity>> {
        return cacheRequest(
                CardResourceKey.CARD_LIST,
                bapiDatasource.getResource(cardsUrl, object : TypeReference<HalResourceList<CardBapi>>() {}, null)
        ).map { list -> list.map { card -> card.toDomain() } }
    }

    /**
     * Sends the reason code as a short typology, then copies the interaction id, code and label of
     * the reply into the domain response.
     */
    override fun blockCard(cardId: String, blockingReason: CardBlockingReasonType): Single<CardInteractionResponse> {
        return bapiDatasource.postResource(
                cardBlockingUrl.format(cardId),
                object : TypeReference<BlockingCardInteractionBapi>() {},
                BlockingCardInteractionBapi(BlockingCardBapi(ShortTypologyBapi(blockingReason.code))),
                null
        ).map {
            CardInteractionResponse(
                    it.response.interactionId,
                    it.response.code,
                    it.response.label
            )
        }.doOnSuccess {
            // doOnSuccess runs only when the post succeeds, so a failed block leaves cached card
            // data in place.
            invalidateAllCardCache()
        }
    }

    override fun unlockCard(cardId: String, cardStatusEntity: CardStatusEntity): Single<CardInteractionResponse> {
        return callLockService(cardId, cardStatusEntity, cardUnlockingUrl)
    }

    override fun getLimits(cardId: String, useCache: Boolean): Single<LimitSettingsEntity> {
        val subjectKey = CardSubItemKey(cardId)
        val serviceSingle = bapiDatasource.getResource(
                cardLimitsUrl.format(cardId),
                object : TypeReference<HalResourceList<LimitBapi>>() {},
                null
        )
        val returnedSingle = if (useCache) {
            cacheManager.cacheResult(subjectKey, serviceSingle)
        } else {
            delegateToCache(subjectKey, serviceSingle)
        }
        // This endpoint returns only the list of limits. Each limit is mapped and paired with a
        // default LimitProfileEntity so the result has the same type as getLimitsWithProfile.
        return returnedSingle
                .map { api ->
                    LimitSettingsEntity(
                            api.map { limitBapi -> limitBapi.toDomain() },
                            LimitProfileEntity()
                    )
                }
    }


    /**
     * Posts an interaction with a null payload. The reply mapping and cache eviction work as in
     * blockCard.
     */
    override fun orderCard(cardId: String): Single<CardInteractionResponse> {
        return bapiDatasource.postResource(
                cardOrderUrl.format(cardId),
                object : TypeReference<CardInteractionBapi>() {},
                CardInteractionBapi(null),
                null
        ).map {
            CardInteractionResponse(
                    it.response.interactionId,
                    it.response.code,
                    it.response.label
            )
        }.doOnSuccess {
            invalidateAllCardCache()
        }
    }

    override fun getInsurance(url: String): Single<InsuranceEntity> {
        // Each url has its own cache entry.
        return cacheRequest(
                CardResourceKey.INSURANCE.keyFor(url),
                bapiDatasource.getResource(url, object : TypeReference<InsuranceBapi>() {}, null)
        ).map { it.toDomain() }
    }

    override fun setGeoBlocking(cardId: String, geoBlockingStatusList: List<AbroadPaymentEntity>): Completable {
        return bapiDatasource.postCompletable(
            cardGeoBlockingUrl.format(cardId),
            GeoBlockingIndicatorBapi(geoBlockingStatusList.map {
                // Each AbroadPaymentEntity becomes one pair of zone code and blocked flag, in list
                // order. An empty list posts an empty indicator list.
                GeoBlockingBapi(
                        ShortTypologyBapi(it.zoneCode),
                        it.blocked
                )
            })
        )
    }

    override fun lockCard(cardId: String, cardStatusEntity: CardStatusEntity): Single<CardInteractionResponse> {
        return callLockService(cardId, cardStatusEntity, cardLockingUrl)
    }

    /**
     * Shared by lockCard and unlockCard, which differ only in the URL template. The requested
     * status code is sent as a short typology, and the reply is mapped the same way as in
     * blockCard.
     */
    private fun callLockService(cardId: String, cardStatusEntity: CardStatusEntity, urlTemplate: String): Single<CardInteractionResponse> {
        return bapiDatasource.postResource(
                urlTemplate.format(cardId),
                object : TypeReference<CardInteractionBapi>() {},
                CardInteractionBapi(CardStatusInteractionBapi(ShortTypologyBapi(cardStatusEntity.code))),
                null
        )
                .map {
                    CardInteractionResponse(
                            it.response.interactionId,
                            it.response.code,
                            it.response.label
                    )
                }
                .doOnSuccess {
                    // Evicts every card entry, as after blockCard and orderCard, so the list and
                    // limit entries are refetched too.
                    invalidateAllCardCache()
                }
    }

    /**
     * Checks eligibility for a temporary limit profile by POSTing an empty eligibility body. The
     * reply is cached per card under its own key and mapped as a whole to IncreaseEntity.
     */
    override fun getIncrease(cardId: String, useCache: Boolean): Single<IncreaseEntity> {
        val subjectKey = CardItemLimitEligibilityKey(cardId)
        val serviceSingle = bapiDatasource.postResource(
                cardIncreaseCheckEligibilityUrl.format(cardId),
                object : TypeReference<TemporaryProfileEligibilityInteractionBapi>() {},
                TemporaryProfileEligibilityInteractionBapi(TemporaryProfileEligibilityBapi()),
                null
        )
        val returnedSingle = if (useCache) {
            cacheManager.cacheResult(subjectKey, serviceSingle)
        } else {
            delegateToCache(subjectKey, serviceSingle)
        }
        return returnedSingle.map(TemporaryProfileEligibilityInteractionBapi::toDomain)
    }

    override fun updateLimitProfile(cardId: String, newLimitProfile: LimitProfileEntity): Completable {
        // doOnComplete evicts all CardKey entries only once the new profile has been posted
        // without error, so a failed update leaves the cache untouched.
        return bapiDatasource.postCompletable(cardTemporaryLimitProfilUrl.format(cardId), newLimitProfile.toBapi()).doOnComplete { invalidateAllCardCache() }
    }
}
