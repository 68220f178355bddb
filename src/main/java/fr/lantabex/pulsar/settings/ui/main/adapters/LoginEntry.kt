/*
 * Security login entry; enabled defaults to true and is passed on to the parent.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import fr.lantabex.pulsar.settings.R

data class LoginEntry(override val enabled: Boolean = true) : SettingEntry(enabled, R.string.setting_security_title, R.string.setting_security_subtitle)
