package fr.lantabex.pulsar.sdk.ui.navigation

import android.os.Bundle

/**
 * How a screen is opened: intent [flags] and the extras of [bundle].
 */
data class NavigationParameters(val flags: Int = 0, val bundle: Bundle? = null)
