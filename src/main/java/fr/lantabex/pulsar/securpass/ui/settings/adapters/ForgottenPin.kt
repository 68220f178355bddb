/*
 * Settings entry for a forgotten PIN, with its title defaulting to a string resource.
 */
package fr.lantabex.pulsar.securpass.ui.settings.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.securpass.R

data class ForgottenPin(@StringRes override val title: Int = R.string.securpass_settings_forgotten_pin) :
        SecurPassSettingsEntry(title)
