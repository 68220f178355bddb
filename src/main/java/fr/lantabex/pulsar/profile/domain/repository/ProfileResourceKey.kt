/*
 * Cache keys for the media and postal address list reads; invalidatePersonsCache removes both
 * together.
 */
package fr.lantabex.pulsar.profile.domain.repository

enum class ProfileResourceKey : ProfileKey {
    PERSONS_MEDIAS,
    PERSONS_POSTAL_ADDRESS
}
