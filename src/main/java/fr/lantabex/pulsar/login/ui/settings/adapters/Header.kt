/*
 * Carries only the string resource id shown as a settings section title.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class Header private constructor(
        val title: Int = 0
) : SettingMenuEntry()
