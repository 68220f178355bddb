/*
 * Saves and reads a per-user synchronized flag in preferences. Both functions build the key by
 * adding the user id to the same fixed prefix, so the two prefix strings must stay identical.
 */
package fr.lantabex.pulsar.accounts.ui.controller

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

fun AndroidUserPreferencesWrapper.setIsUserSynchronized(
    userId: String,
    isSynchronized: Boolean
) = putBoolean(String.format("USER_SHARED_PREFERENCE__IS_USER_SYNCHRONIZED_MENIGA__%s", userId), isSynchronized)

fun AndroidUserPreferencesWrapper.isUserSynchronized(userId: String) = getBoolean(String.format("USER_SHARED_PREFERENCE__IS_USER_SYNCHRONIZED_MENIGA__%s", userId))
