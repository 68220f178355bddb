package fr.lantabex.pulsar.sdk.domain.dao

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

/**
 * The user's data kept on this device (for example the green coach's last ADEME result), read from
 * the user's preferences; an absent value reads as an empty string.
 */
class UserDataPreferencesDao(private val preferences: AndroidUserPreferencesWrapper) {

    fun getString(key: String): String = preferences.getString(key).orEmpty()

    fun putString(key: String, value: String) = preferences.putString(key, value)
}
