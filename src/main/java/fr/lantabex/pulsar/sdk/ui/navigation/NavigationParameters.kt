package fr.lantabex.pulsar.sdk.ui.navigation

import android.os.Bundle

/**
 * How a screen is opened: the intent [flags], the [bundle] of extras handed to it, and whether the
 * screens above an existing instance of it are closed ([clearTop]).
 */
data class NavigationParameters(
    val flags: Int = 0,
    val bundle: Bundle? = null,
    val clearTop: Boolean = false
)
