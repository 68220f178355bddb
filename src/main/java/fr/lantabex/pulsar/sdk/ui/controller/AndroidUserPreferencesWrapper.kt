/*
 * Wraps one SharedPreferences file, opened once when the object is built, behind typed getters and
 * setters. Each write commits with apply, so it returns before the value reaches disk.
 */
package fr.lantabex.pulsar.sdk.ui.controller

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's preferences on this device, kept in the application's shared preferences [name].
 */
class AndroidUserPreferencesWrapper(context: Context, name: String = PREFERENCES_NAME) {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * A key that was never written returns default, which is null unless the caller passes another
     * value.
     */
    fun getString(key: String, default: String? = null): String? = preferences.getString(key, default)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    companion object {
        // Instances built with another name read and write a separate file and do not see these
        // values.
        const val PREFERENCES_NAME = "PULSAR_USER_PREFERENCES"
    }
}
