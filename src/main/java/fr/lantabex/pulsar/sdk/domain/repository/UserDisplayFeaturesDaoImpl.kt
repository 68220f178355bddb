/*
 * Keeps per-user boolean display flags in private SharedPreferences, as one JSON record per user
 * stored under the hash of the configured current user's id. Each write loads the whole
 * UserDisplayFeatures object, changes one flag and stores it again. Each read loads and parses the
 * record anew, so the stored JSON is the only shared state and nothing is held in memory between
 * calls.
 */
package fr.lantabex.pulsar.sdk.domain.repository

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.model.userfeatures.UserDisplayFeatures
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer

internal class UserDisplayFeaturesDaoImpl(
    context: Context,
    private val configuration: PulsarConfiguration,
    private val objectMapper: ObjectMapperWrapper,
    private val hashComputer: HashComputer
) : UserDisplayFeaturesDao {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(USER_DISPLAY_FEATURES_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    override fun setFeature(featureName: String, enabled: Boolean) {
        val userDisplayFeatures = loadFeatures() ?: UserDisplayFeatures()

        // True for any matching key, even one whose value is false; the condition below then
        // compares the stored value.
        val isFeatureStored = userDisplayFeatures.features
            .filter { it.key == featureName }
            .isNotEmpty()

        // if the feature is not in the list, or its value changed, we record it
        if (!isFeatureStored || userDisplayFeatures.features[featureName] != enabled) {
            // we include the element in the list, replacing any previous value
            userDisplayFeatures.features =
                userDisplayFeatures.features + Pair(featureName, enabled)

            // Only reached on a change, so setting a stored flag to the value it already has
            // writes nothing.
            saveFeatures(userDisplayFeatures)
        }

    }

    override fun isFeatureEnabled(featureName: String): Boolean {

        val userDisplayFeatures = loadFeatures()
        val features = userDisplayFeatures?.features.orEmpty()

        // With no record for the user the map is empty, so unknown users and unknown features both
        // read as false.
        return if (features.contains(featureName))
            features[featureName] ?: false
        else
            false
    }

    /**
     * The key is the hash of configuration.user's id, so changing that user switches which record
     * is read. A missing string skips parsing and yields null.
     */
    fun loadFeatures(): UserDisplayFeatures? =
        sharedPreferences.getString(hashKey(getCurrentUser().id), null)
            ?.let { objectMapper.fromJson<UserDisplayFeatures>(it, object : TypeReference<UserDisplayFeatures>() {}) }

    fun getCurrentUser(): UserParameters {
        return configuration.user
    }

    private fun hashKey(key: String) = hashComputer.hash(key)

    private fun saveFeatures(userDisplayFeatures: UserDisplayFeatures) {
        writePreference(hashKey(getCurrentUser().id), objectMapper.toJson(userDisplayFeatures))
    }

    private fun writePreference(key: String, value: String) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after a write sees the new value.
        sharedPreferences.edit().apply {
            putString(key, value)
            apply()
        }
    }

    companion object {
        private const val USER_DISPLAY_FEATURES_SHARED_PREFERENCES = "USER_DISPLAY_FEATURES_SHARED_PREFERENCES"
    }
}
