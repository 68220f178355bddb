/*
 * Serves mobile-payment card data by turning domain requests into BAPI calls and mapping the
 * responses to domain entities. The EULA and eligibility reads go through the cache manager
 * inherited from AbstractRepository, and digital-card reads use it under per-card keys. The remove
 * and register writes call the data source directly. On success, those writes clear every cached
 * entry whose key is a MobPayKey, so later reads fetch fresh data. Endpoint URLs come from the
 * card module configuration and are resolved only when a method first needs them.
 */
package fr.lantabex.pulsar.cards.domain.repository.mobpay

import fr.lantabex.pulsar.cards.configuration.CardUrls
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.cards.domain.model.mobpay.DigitalCardEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.EligibilityEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayProviders
import fr.lantabex.pulsar.cards.domain.model.mobpay.PersonMediaEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.toDomain
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.CollectionRegistrationInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.DigitalCardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.DigitalProviderBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.EligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.EligibilityInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.RegistrationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.RegistrationInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.RemoveBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.RemoveInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.eula.EulaBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.PersonMediasBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.model.UserInfo
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.model.eula.EulaEntity
import fr.lantabex.pulsar.sdk.domain.model.eula.toDomain
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Single

class MobPayBapiRepository(configuration: PulsarConfiguration, cacheManager: CacheManager, private val bapiDataSource: BAPIDataSource) :
    AbstractRepository(cacheManager), MobPayRepository {

    /**
     * The bank code from these user parameters is sent with every registration request.
     */
    private val userParameters: UserParameters = configuration.user
    private val moduleConfiguration: ModuleConfiguration = configuration.cardModuleConfiguration()

    /**
     * Each URL is read from the module configuration on first access and then reused for the life
     * of the repository.
     */
    private val eligibilityUrl by lazy {
        moduleConfiguration.getUrl(CardUrls.MOB_PAY_ELIGIBILITY)
    }
    private val digitalCardsUrl by lazy {
        moduleConfiguration.getUrl(CardUrls.MOB_PAY_DIGITAL_CARDS)
    }
    private val registrationUrl by lazy {
        moduleConfiguration.getUrl(CardUrls.MOB_PAY_DIGITAL_CARDS_REGISTRATION)
    }
    private val removeUrl by lazy {
        moduleConfiguration.getUrl(CardUrls.MOB_PAY_DIGITAL_CARDS_REMOVE)
    }
    private val personUrl by lazy {
        moduleConfiguration.getUrl(CardUrls.MOB_PAY_PERSON_MEDIAS)
    }

    /**
     * Every EULA request shares the single MobPayEulaKey cache key, whatever url is passed.
     */
    override fun getEula(url: String): Single<EulaEntity> {
        return cacheRequest(
                MobPayEulaKey,
                bapiDataSource.getResource<EulaBapi>(url)
        ).map { it.toDomain() }
    }

    override fun getEligibility(cardIds: List<String>): Single<List<EligibilityEntity>> {
        // Each card id becomes one eligibility item naming PAYLIB as its only provider, so ids "A"
        // and "B" produce two items sent in one POST.
        val eligibilities = cardIds.map {
            EligibilityBapi(cardId = it, digitalProviders = listOf(DigitalProviderBapi(digitalProviderId = IdBapi(id = MobPayProviders.PAYLIB.code))))
        }
        return cacheRequest(
                MobPayResourceKey.ELIGIBILITY,
                bapiDataSource.postResource<EligibilityInteractionBapi, EligibilityInteractionBapi>(eligibilityUrl,
                        EligibilityInteractionBapi(HalResourceList(items = eligibilities)))
        ).map { interaction ->
            interaction.characteristics?.map { it.toDomain() }
        }
    }

    override fun removeCard(cardId: String, digitalCardId: String, providerId: String): Single<DigitalCardEntity> {
        // Only the digital card id and provider id are sent, each with an empty first id field;
        // cardId is used only to map the response.
        return bapiDataSource.postResource<RemoveInteractionBapi, RemoveInteractionBapi>(removeUrl,
                RemoveInteractionBapi(RemoveBapi(IdBapi("", digitalCardId), IdBapi("", providerId), null, null)))
                .doOnSuccess {
                    // Runs only after a successful response and before mapping, so the next read
                    // of any MobPay key misses the cache.
                    this.invalidateAllMobPayCache()
                }
                .map { it.characteristics?.toDomain(cardId) ?: DigitalCardEntity() }
    }

    override fun getDigitalCards(cardId: String, providerId: String, onlyPreactive: Boolean): Single<List<DigitalCardEntity>> {
        // The cache key holds both cardId and providerId, so each provider has its own entry.
        val key = MobPayCardKey("$cardId:$providerId")
        // These query parameters go with the GET request; for card "42" and provider "P" the cache
        // key is "42:P".
        val params = mapOf("cardId" to cardId, "digitalProviderId" to providerId)
        val request = bapiDataSource.getResource<HalResourceList<DigitalCardBapi>>(digitalCardsUrl, params)
        // When the flag is set the cache manager fetches anew instead of serving the cached value
        val digitalCardsResponse = if (onlyPreactive) cacheManager.refreshRequest(key, request) else getFromCacheOrRequest(key, request)
        // Each HAL item maps to one entity in the same order.
        return digitalCardsResponse
                .map { resourceList -> resourceList.items.map { it.toDomain() } }
    }

    override fun registerCards(cardIds: List<String>, providerId: String): Single<List<DigitalCardEntity>> {
        val registrations = cardIds.map {
            // Each card id gets its own registration pairing the user's bank code with providerId,
            // and all of them are posted in one collection request.
            RegistrationInteractionBapi(RegistrationBapi(IdBapi(), IdBapi(userParameters.bankCode, providerId), null, null, it, null))
        }
        return bapiDataSource.postResource<CollectionRegistrationInteractionBapi, CollectionRegistrationInteractionBapi>(registrationUrl,
                CollectionRegistrationInteractionBapi(registrations))
                .doOnSuccess {
                    this.invalidateAllMobPayCache()
                }
                .map { collectionRegistrationInteractionBapi ->
                    collectionRegistrationInteractionBapi.characteristics?.map {
                        // A registration returned without characteristics becomes an empty
                        // DigitalCardEntity, so the result keeps one entry per returned
                        // registration.
                        it.characteristics?.toDomain() ?: DigitalCardEntity()
                    }
                }
    }

    override fun getPersonMedia(userInfo: UserInfo): Single<List<PersonMediaEntity>> {
        // The person URL is a format template filled with the bank code first and then the person
        // id.
        val url = String.format(personUrl, userInfo.bankCode, userInfo.personId)
        // This read bypasses the cache, and a response with no media list yields an empty list.
        return bapiDataSource.getResource<PersonMediasBapi>(url)
                .map { it.media?.map { media -> media.toDomain() } ?: listOf() }
    }

    private fun invalidateAllMobPayCache() {
        // Removes every cache entry whose key is a MobPayKey, whatever its subtype.
        cacheManager.removeWhere { it is MobPayKey }
    }

}
