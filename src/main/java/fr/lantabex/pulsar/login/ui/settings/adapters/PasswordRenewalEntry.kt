/*
 * Carries the availability flag and the title string resource id for the password renewal action.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class PasswordRenewalEntry(
        val available: Boolean,
        val title: Int
) : SettingMenuEntry()
