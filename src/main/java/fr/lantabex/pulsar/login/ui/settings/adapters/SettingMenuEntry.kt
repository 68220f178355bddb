/*
 * Sealed base of the row entries, so a when over the type each callback receives can be
 * exhaustive.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

sealed class SettingMenuEntry
