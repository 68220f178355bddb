package fr.lantabex.pulsar.securpass.ui.settings.adapters

import androidx.annotation.StringRes

/** A row of the Securpass settings, shown under its [title]. */
sealed class SecurPassSettingsEntry(@StringRes open val title: Int)
