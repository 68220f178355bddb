/*
 * Contact entry that is always enabled and uses settings_contact_subtitle as both its title and
 * its subtitle.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import fr.lantabex.pulsar.settings.R

data class ContactUpdateEntry(val firstName: String, val lastName: String, val identifier: String) : SettingEntry(true, R.string.settings_contact_subtitle, R.string.settings_contact_subtitle)
