package fr.lantabex.pulsar.profilesdk.configuration

/**
 * The features of the profile SDK that the host turns on.
 */
enum class ProfileSdkFeatures {
    PROFILE_FEATURE_EMAIL
}
