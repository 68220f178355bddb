/*
 * Reads and writes a person's media and postal addresses, and fetches the person record and an
 * interstitial message, through the BAPI data source as Rx Single or Completable values. Each call
 * resolves a URL template from the module configuration and fills it with String.format, normally
 * with the user's bank code and person id in that order. The two list reads are wrapped by
 * cacheRequest under ProfileResourceKey entries, which invalidatePersonsCache removes together.
 * The V1 or V3 template is chosen on every call from the PROFILE_FEATURE_PERSON_V3 flag.
 */
package fr.lantabex.pulsar.profile.domain.repository

import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.PersonIdentifierBapi
import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.profile.configuration.ProfileUrls
import fr.lantabex.pulsar.profile.configuration.profileConfiguration
import fr.lantabex.pulsar.profile.domain.model.InterstitialEntity
import fr.lantabex.pulsar.profile.domain.model.PostalAddressEntity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.MediaBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.PersonMediasBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.PersonPostalAddressBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.profile.InterstitialBapi
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.model.UserInfo
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Completable
import io.reactivex.Single

/**
 * brand fills only the interstitial URL; config supplies the environment, the configured user and
 * the module configuration.
 */
class ProfileBapiRepository(
    cacheManager: CacheManager,
    private val config: PulsarConfiguration,
    private val dataSource: BAPIDataSource,
    private val brand: String
) : AbstractRepository(cacheManager) {

    /**
     * Fills the media-list template with bank code, then person id, and unwraps the media field of
     * the response.
     */
    fun getPersonsMedias(user: UserInfo): Single<List<MediaBapi>> {
        return cacheRequest(ProfileResourceKey.PERSONS_MEDIAS,
            dataSource.getResource(getPersonsMediasUrl().format(user.bankCode, user.personId), object : TypeReference<PersonMediasBapi>() {}, null))
            .map {
                it.media
            }
    }

    /**
     * A media without mediaId.id throws IllegalStateException while the URL is being built, before
     * any Completable exists, so the caller gets it synchronously and not as an Rx error.
     */
    fun putPersonsMedia(mediaBapi: MediaBapi, user: UserInfo): Completable {

        return dataSource.putResource(
            getPersonsMediaUrl()
                .format(user.bankCode, user.personId, mediaBapi.mediaId?.id ?: throw IllegalStateException("Id is mandatory")), mediaBapi
        )
    }

    /**
     * Posts to the post-media template filled with bank code and person id, and reads the response
     * body back as a MediaBapi.
     */
    fun postPersonsMedia(mediaBapi: MediaBapi, user: UserInfo): Single<MediaBapi> {
        return dataSource.postResource(postPersonsMediaUrl().format(user.bankCode, user.personId),
                object : TypeReference<MediaBapi>() {}, mediaBapi, null)
    }

    /**
     * Clears both cached person lists at once; none of the write methods here call it themselves.
     */
    fun invalidatePersonsCache() {
        cacheManager.removeKeys(ProfileResourceKey.PERSONS_MEDIAS, ProfileResourceKey.PERSONS_POSTAL_ADDRESS)
    }

    fun getPersonsPostalAddress(user: UserInfo): Single<List<PostalAddressEntity>> {
        return cacheRequest(ProfileResourceKey.PERSONS_POSTAL_ADDRESS,
            dataSource.getResource(getPersonsPostalAddressUrl().format(user.bankCode, user.personId),
                object : TypeReference<PersonPostalAddressBapi>() {}, null))
            .map {
                // Each postal address entry becomes a PostalAddressEntity; the safe call yields
                // null when postalAddress is null.
                it.postalAddress?.map { addressId ->
                    PostalAddressEntity(addressId)
                }
            }
    }

    /** The person itself: its identification (legal situation). */
    fun getPerson(user: UserInfo): Single<PersonIdentifierBapi> = dataSource.getResource(
        getConfiguration().getUrl(ProfileUrls.PERSONS_V1).format(user.bankCode, user.personId),
        object : TypeReference<PersonIdentifierBapi>() {}, null)

    /**
     * Unlike the person calls, the template is filled with the configured environment, the brand
     * and the configured user's bank code instead of a passed-in user; only title and message are
     * kept.
     */
    fun getInterstitial(): Single<InterstitialEntity> {
        return dataSource.getResource(
            getConfiguration().getUrl(ProfileUrls.RESOURCES_GET_INTERSTITAL).format(config.environment, brand, config.user.bankCode),
            object : TypeReference<InterstitialBapi>() {}, null).map {
                InterstitialEntity(it.title, it.message)
            }
    }

    /**
     * Calls profileConfiguration(config) on every use; each URL helper below uses it twice, once
     * for the flag and once for the URL.
     */
    fun getConfiguration(): ModuleConfiguration = profileConfiguration(config)

    /**
     * Picks the V3 template when PROFILE_FEATURE_PERSON_V3 is enabled, else V1; with the flag off
     * this gives PERSONS_POST_MEDIA_V1.
     */
    fun postPersonsMediaUrl(): String =
            getConfiguration().getUrl(if (getConfiguration().isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_PERSON_V3)) ProfileUrls.PERSONS_POST_MEDIA_V3
            else ProfileUrls.PERSONS_POST_MEDIA_V1)

    /**
     * Same flag rule, choosing PERSONS_MEDIAS_V3 or PERSONS_MEDIAS_V1 for the cached media list
     * read.
     */
    fun getPersonsMediasUrl(): String =
            getConfiguration().getUrl(if (getConfiguration().isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_PERSON_V3)) ProfileUrls.PERSONS_MEDIAS_V3
            else ProfileUrls.PERSONS_MEDIAS_V1)

    /**
     * Used for the PUT of a single media, where the media id fills the template as a third
     * argument after bank code and person id.
     */
    fun getPersonsMediaUrl(): String =
            getConfiguration().getUrl(if (getConfiguration().isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_PERSON_V3)) ProfileUrls.PERSONS_GET_MEDIA_V3
            else ProfileUrls.PERSONS_GET_MEDIA_V1)

    /**
     * Same flag rule for the cached postal address list read.
     */
    fun getPersonsPostalAddressUrl(): String =
            getConfiguration().getUrl(if (getConfiguration().isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_PERSON_V3)) ProfileUrls.PERSONS_POSTAL_ADDRESS_V3
            else ProfileUrls.PERSONS_POSTAL_ADDRESS_V1)
}
