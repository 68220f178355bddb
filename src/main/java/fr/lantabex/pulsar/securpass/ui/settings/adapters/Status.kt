/*
 * Settings entry that carries, besides its title, a string resource for the status text.
 */
package fr.lantabex.pulsar.securpass.ui.settings.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.securpass.R

data class Status(@StringRes override val title: Int = R.string.securpass_settings_status,
                  @StringRes val status: Int) :
        SecurPassSettingsEntry(title)
