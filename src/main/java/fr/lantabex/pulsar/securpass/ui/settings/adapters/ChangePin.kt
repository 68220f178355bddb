/*
 * Settings entry for changing the PIN, titled by a default string resource.
 */
package fr.lantabex.pulsar.securpass.ui.settings.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.securpass.R

data class ChangePin(@StringRes override val title: Int = R.string.securpass_settings_change_pin) :
        SecurPassSettingsEntry(title)
