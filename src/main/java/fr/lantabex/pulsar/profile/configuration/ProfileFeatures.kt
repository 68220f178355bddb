package fr.lantabex.pulsar.profile.configuration

/**
 * The features of the profile module that the host turns on.
 */
enum class ProfileFeatures {
    PROFILE_FEATURE_ADDRESS,
    PROFILE_FEATURE_CONTACT,
    PROFILE_FEATURE_DISPLAY_EI,
    PROFILE_FEATURE_DISPLAY_PRO_ADDRESS,
    PROFILE_FEATURE_LANDLINE_INTERNATIONAL,
    PROFILE_FEATURE_MOBILE_SP,
    PROFILE_FEATURE_PERSON_V3
}
