package fr.lantabex.pulsar.profile.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/** The features of the profile module that the host turns on (PulsarFeaturesInit). */
enum class ProfileFeatures {
    PROFILE_FEATURE_CONTACT,
    PROFILE_FEATURE_MOBILE_SP,
    PROFILE_FEATURE_LANDLINE_INTERNATIONAL,
    PROFILE_FEATURE_ADDRESS,
    PROFILE_FEATURE_DISPLAY_EI,
    PROFILE_FEATURE_DISPLAY_PRO_ADDRESS,
    PROFILE_FEATURE_PERSON_V3
}

/** The REST paths of the profile module, under the context root; a %s is the person id. */
fun profileUrls(): Array<Pair<Enum<*>, String>> = arrayOf(
    ProfileUrls.PERSONS_GET_MEDIA_V1 to "person/v1/persons/%s/medias/%s",
    ProfileUrls.PERSONS_GET_MEDIA_V3 to "person/v3/persons/%s/medias/%s",
    ProfileUrls.PERSONS_POST_MEDIA_V1 to "person/v1/persons/%s/medias",
    ProfileUrls.PERSONS_POST_MEDIA_V3 to "person/v3/persons/%s/medias",
    ProfileUrls.PERSONS_MEDIAS_V1 to "person/v1/persons/%s/medias",
    ProfileUrls.PERSONS_MEDIAS_V3 to "person/v3/persons/%s/medias",
    ProfileUrls.PERSONS_POSTAL_ADDRESS_V1 to "person/v1/persons/%s/postalAddress",
    ProfileUrls.PERSONS_POSTAL_ADDRESS_V3 to "person/v3/persons/%s/postalAddress",
    ProfileUrls.RESOURCES_GET_INTERSTITAL to "resources/%s/%s/%s/interstitial",
    ProfileUrls.DQE_EMAIL_LOOKUP to "dqe/v1/emailLookup"
)

/** The profile module's definitions, loaded by PulsarInitManager with the other modules. */
fun profileModule(): Module = module { }
