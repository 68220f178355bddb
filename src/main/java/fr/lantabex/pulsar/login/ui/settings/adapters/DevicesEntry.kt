/*
 * Carries the availability flag and the title string resource id for the devices row.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class DevicesEntry private constructor(
        val available: Boolean = false,
        val title: Int = 0
) : SettingMenuEntry()
