/*
 * Names the person service routes; personRoutesPaths maps each one to a path template whose {id},
 * {id2} and further placeholders take the route's arguments in order. Some routes are under v3 of
 * the person API and others under v1.
 */
package fr.lantabex.pulsar.comm.bapi.services.person

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the person services.
 */
enum class PersonRoutes : RouteKey {
    PERSONS_DELETE_MEDIA_V3,
    PERSONS_GET_MEDIAS_V3,
    /**
     * Its path is under v1, while the other media routes are under v3.
     */
    PERSONS_MEDIA_RECORDINGCHECKBATCH,
    PERSONS_POSTAL_ADDRESS_V3,
    PERSONS_POST_MEDIA_V3,
    /**
     * Its path takes four arguments, the most of any route here.
     */
    PERSONS_PREPARE_UPDATE_ADDRESS,
    PERSONS_PUT_MEDIA_V3,
    PERSONS_SECURED_PHONE_UPDATE,
    /**
     * Takes a single argument, which ends the path.
     */
    PERSONS_V3,
    /**
     * Its path has no placeholder, so it takes no path arguments.
     */
    PERSON_ORGANISATIONRELATIONSHIPS_SEARCH_BYPERSON,
    /**
     * Its two arguments sit between person and persons, unlike the other routes, where they follow
     * persons.
     */
    PERSON_PERSONS_INTERPERSONRELATIONSHIPS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val personRoutesPaths = mapOf(
    PersonRoutes.PERSONS_DELETE_MEDIA_V3 to "/person/v3/persons/{id}/{id2}/{id3}/delete/media",
    PersonRoutes.PERSONS_GET_MEDIAS_V3 to "/person/v3/persons/{id}/{id2}/get/medias",
    PersonRoutes.PERSONS_MEDIA_RECORDINGCHECKBATCH to "/person/v1/persons/{id}/{id2}/media/recordingcheckbatch",
    PersonRoutes.PERSONS_POSTAL_ADDRESS_V3 to "/person/v3/persons/{id}/{id2}/postal/address",
    PersonRoutes.PERSONS_POST_MEDIA_V3 to "/person/v3/persons/{id}/{id2}/post/media",
    PersonRoutes.PERSONS_PREPARE_UPDATE_ADDRESS to "/person/v1/persons/{id}/{id2}/{id3}/{id4}/prepare/update/address",
    PersonRoutes.PERSONS_PUT_MEDIA_V3 to "/person/v3/persons/{id}/{id2}/{id3}/put/media",
    PersonRoutes.PERSONS_SECURED_PHONE_UPDATE to "/person/v1/persons/{id}/{id2}/secured/phone/update",
    PersonRoutes.PERSONS_V3 to "/person/v3/persons/{id}",
    PersonRoutes.PERSON_ORGANISATIONRELATIONSHIPS_SEARCH_BYPERSON to "/person/v1/person/organisationrelationships/search/byperson",
    PersonRoutes.PERSON_PERSONS_INTERPERSONRELATIONSHIPS to "/person/v1/person/{id}/{id2}/persons/interpersonrelationships"
)
