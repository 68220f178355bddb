/*
 * Settings entry for help, whose title defaults to a string resource.
 */
package fr.lantabex.pulsar.securpass.ui.settings.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.securpass.R

data class Help(@StringRes override val title: Int = R.string.securpass_settings_help) :
        SecurPassSettingsEntry(title)
