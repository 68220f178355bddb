/*
 * Names the endpoint keys that the profile repository turns into URL templates through its module
 * configuration, mostly as V1/V3 pairs.
 */
package fr.lantabex.pulsar.profile.configuration

enum class ProfileUrls {
    PERSONS_GET_MEDIA_V1,
    PERSONS_GET_MEDIA_V3,
    PERSONS_POST_MEDIA_V1,
    PERSONS_POST_MEDIA_V3,
    PERSONS_MEDIAS_V1,
    PERSONS_MEDIAS_V3,
    PERSONS_POSTAL_ADDRESS_V1,
    PERSONS_POSTAL_ADDRESS_V3,
    PERSONS_V1,
    RESOURCES_GET_INTERSTITAL,
    DQE_EMAIL_LOOKUP
}
