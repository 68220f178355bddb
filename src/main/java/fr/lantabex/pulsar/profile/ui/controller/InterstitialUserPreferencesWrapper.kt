/*
 * Remembers, for each key, whether an interstitial has already been shown, using a private
 * SharedPreferences file; markDisplayed writes the flag that isDisplayed reads.
 */
package fr.lantabex.pulsar.profile.ui.controller

import android.content.Context
import android.content.SharedPreferences

class InterstitialUserPreferencesWrapper(private val context: Context) {

    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(INTERSTITIAL_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun isDisplayed(key: String?): Boolean {
        // plus accepts a null receiver, so a null key becomes "null" followed by the suffix. The
        // key "abc" is stored as "abc_INTERSTITIAL_SHARED_PREFERENCE_DISPLAYED", and a key never
        // marked reads false.
        return sharedPreferences.getBoolean(key.plus(INTERSTITIAL_SHARED_PREFERENCE_DISPLAYED), false)
    }

    fun markDisplayed(key: String?) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key.plus(INTERSTITIAL_SHARED_PREFERENCE_DISPLAYED), true)
        editor.apply()
    }

    companion object {

        private const val INTERSTITIAL_SHARED_PREFERENCE = "INTERSTITIAL_SHARED_PREFERENCE"

        private const val INTERSTITIAL_SHARED_PREFERENCE_DISPLAYED = "_INTERSTITIAL_SHARED_PREFERENCE_DISPLAYED"
    }
}
