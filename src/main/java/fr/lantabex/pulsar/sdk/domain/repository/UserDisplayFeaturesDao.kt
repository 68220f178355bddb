package fr.lantabex.pulsar.sdk.domain.repository

internal interface UserDisplayFeaturesDao {

    /**
     * Use this in order to set a feature to true or false.
     * @param featureName : the name of the feature.
     * @param enabled : true if the feature is enabled, false if it's not enabled.
     */
    fun setFeature(featureName: String, enabled: Boolean)

    /**
     * Use this in order to read the activation status of a feature.
     * If the feature does not exist, it returns false.
     * @param featureName : the name of the feature.
     */
    fun isFeatureEnabled(featureName: String): Boolean
}
