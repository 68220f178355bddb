package fr.lantabex.pulsar.cards.datasource

import android.content.Context
import fr.lantabex.pulsar.sdk.domain.repository.UserDisplayFeaturesDao

/**
 * The display choices of the user (a screen already seen, not to show again), kept in the
 * application's preferences.
 */
internal class UserDisplayFeaturesPreferences(context: Context) : UserDisplayFeaturesDao {

    private val preferences = context.getSharedPreferences("pulsar_user_display_features", Context.MODE_PRIVATE)

    override fun setFeature(featureName: String, enabled: Boolean) {
        preferences.edit().putBoolean(featureName, enabled).apply()
    }

    override fun isFeatureEnabled(featureName: String): Boolean = preferences.getBoolean(featureName, false)
}
