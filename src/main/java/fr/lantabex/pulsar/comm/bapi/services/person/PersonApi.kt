/*
 * Wraps the person endpoints of the backend. Reads go through getResource and are stored under a
 * PersonResourceKey with andCache. Media writes and the recording check clear every
 * PersonResourceKey entry once they succeed. Route arguments are passed by position, so their
 * order must match each PersonRoutes path. The address preparation and the secured phone update
 * neither cache nor clear anything.
 */
package fr.lantabex.pulsar.comm.bapi.services.person

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.MediaBapi
import fr.lantabex.pulsar.comm.bapi.model.person.securedphoneupdate.SecuredPhoneUpdateBapi
import fr.lantabex.pulsar.comm.bapi.model.person.v3.prepareupdate.PersonPrepareUpdateGlobalCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch.RecordingCheckBatchBapi
import fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch.RecordingCheckBatchCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch.RecordingMediaCheckBapi
import fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch.RecordingMediaCheckCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class PersonApi(cacheManager: CacheManager,
                router: RouteResolver,
                dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getOrganisationRelationships(bankCode: String?, personId: String?, organisation: String): Single<HalResource> {
        // Joins bank code and person id with a hyphen, so "123" and "45" give "123-45". A null is
        // written as the text "null".
        val id = "$bankCode-$personId"
        val queryParams = listOf(
            "personId" to id,
            "organisationType" to organisation
        )
        // The cache key holds both the joined id and the organisation, so each organisation type
        // is cached on its own.
        return getResource<HalResource>(PersonRoutes.PERSON_ORGANISATIONRELATIONSHIPS_SEARCH_BYPERSON, params = queryParams)
            .andCache(PersonResourceKey.PersonOrganisationRelationships(id, organisation))
    }

    fun getPerson(userId: String): Single<HalResource> {
        return getResource<HalResource>(PersonRoutes.PERSONS_V3, userId)
            .andCache(PersonResourceKey.PersonInfo(userId))
    }

    fun getPostalAddress(bankCode: String, personId: String): Single<HalResource> {
        return getResource<HalResource>(PersonRoutes.PERSONS_POSTAL_ADDRESS_V3, bankCode, personId)
            .andCache(PersonResourceKey.PersonPostalAddress(bankCode, personId))
    }

    fun prepareAddressUpdate(
            bankCode: String,
            personId: String,
            postalAddressId: String,
            personPrepareUpdateGlobalCharacteristicsBapi: PersonPrepareUpdateGlobalCharacteristicsBapi): Single<HalResource> {
        // bankCode is passed twice: once before personId and once before postalAddressId.
        return postResource<HalResource>(personPrepareUpdateGlobalCharacteristicsBapi, PersonRoutes.PERSONS_PREPARE_UPDATE_ADDRESS,
                bankCode, personId, bankCode, postalAddressId)
    }

    fun updateSecuredPhone(
            bankCode: String,
            personId: String,
            mediaId: String,
            securedPhoneUpdateBapi: SecuredPhoneUpdateBapi): Single<HalResource> {
        // This route takes the person as one joined "bank-person" argument. The media routes take
        // bank code and person id separately.
        return postResource<HalResource>(securedPhoneUpdateBapi, PersonRoutes.PERSONS_SECURED_PHONE_UPDATE,
                "$bankCode-$personId", mediaId)
    }

    fun getRelatedPersons(
            userId: String,
            bankCode: String?): Single<HalResource> {
        // A null bank code is sent as an empty argument. The cache key uses only userId, so calls
        // for the same user with different bank codes share one entry.
        return getResource<HalResource>(PersonRoutes.PERSON_PERSONS_INTERPERSONRELATIONSHIPS, bankCode.orEmpty(), userId)
            .andCache(PersonResourceKey.InterPersonRelationShipsKey(userId))
    }

    fun getPersonMedias(bankCode: String, personId: String): Single<HalResource> {
        return loadPersonMedias(bankCode, personId)
    }

    fun clearPersonCache() {
        // Removes the entries for all persons, not only the one just changed, because any
        // PersonResourceKey matches.
        invalidateCache { it is PersonResourceKey }
    }

    fun checkRecordingMedia(mediaId: String, bankCode: String, personId: String): Single<RecordingCheckBatchBapi> {

        // Builds a batch that holds a single media check, whose id pairs bankCode with mediaId.
        val recordingCheckBatch = RecordingCheckBatchBapi(
            RecordingCheckBatchCharacteristicsBapi(
                listOf(
                    RecordingMediaCheckBapi(
                        RecordingMediaCheckCharacteristicsBapi(
                            IdBapi(bankCode, mediaId)
                        )
                    )
                )
            )
        )
        // The cache is cleared only after a successful response. On error the cached entries stay
        // as they were.
        return postResource<RecordingCheckBatchBapi>(recordingCheckBatch, PersonRoutes.PERSONS_MEDIA_RECORDINGCHECKBATCH, bankCode, personId)
            .doOnSuccess { clearPersonCache() }
    }

    fun deleteMedia(mediaBapi: MediaBapi, bankCode: String, personId: String): Completable {
        // The media id is read while the arguments are built, so a missing id throws when
        // deleteMedia is called, before any Completable is returned.
        return deleteResource(
                PersonRoutes.PERSONS_DELETE_MEDIA_V3,
                bankCode,
                personId,
                mediaBapi.mediaId?.id ?: throw IllegalStateException("Id is mandatory"))
            .doOnComplete { clearPersonCache() }
    }

    /**
     * Delegates to putMedia, so it gets the same id check and cache clearing.
     */
    fun updateMedia(mediaBapi: MediaBapi, bankCode: String, personId: String) = putMedia(mediaBapi, bankCode, personId)

    fun postMedia(mediaBapi: MediaBapi, bankCode: String, personId: String): Single<MediaBapi> {
        return postResource<MediaBapi>(mediaBapi, PersonRoutes.PERSONS_POST_MEDIA_V3, bankCode, personId)
            .doOnSuccess { clearPersonCache() }
    }

    private fun loadPersonMedias(bankCode: String, personId: String): Single<HalResource> {
        return getResource<HalResource>(PersonRoutes.PERSONS_GET_MEDIAS_V3, bankCode, personId)
            .andCache(PersonResourceKey.PersonMedia(bankCode, personId))
    }

    /**
     * As in deleteMedia, a missing media id throws at call time. The id fills the last path
     * argument.
     */
    private fun putMedia(mediaBapi: MediaBapi, bankCode: String, personId: String): Completable =
        putResource(mediaBapi, PersonRoutes.PERSONS_PUT_MEDIA_V3, bankCode, personId, mediaBapi.mediaId?.id ?: throw IllegalStateException("Id is mandatory"))
            .doOnComplete { clearPersonCache() }
}
