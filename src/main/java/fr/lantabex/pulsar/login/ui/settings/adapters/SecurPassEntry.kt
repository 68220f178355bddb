/*
 * Carries the title and subtitle string resource ids for the SecurPass row.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class SecurPassEntry(
        val title: Int,
        val subtitle: Int
) : SettingMenuEntry()
