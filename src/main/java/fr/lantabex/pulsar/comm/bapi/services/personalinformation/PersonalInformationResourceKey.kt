package fr.lantabex.pulsar.comm.bapi.services.personalinformation

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the personal information categories.
 */
enum class PersonalInformationResourceKey : CachedResourceKey {
    CATEGORY_PUBLIC_FUNCTION,
    CATEGORY_STUDENT
}
