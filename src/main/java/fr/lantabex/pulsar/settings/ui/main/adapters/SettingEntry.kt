/*
 * Sealed base for setting rows, holding an enabled flag and title and subtitle string resources.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import androidx.annotation.StringRes

sealed class SettingEntry(
    open val enabled: Boolean,
    @StringRes val title: Int,
    @StringRes val subtitle: Int)
