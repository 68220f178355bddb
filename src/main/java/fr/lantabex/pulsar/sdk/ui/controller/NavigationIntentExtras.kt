package fr.lantabex.pulsar.sdk.ui.controller

import android.content.Intent

/**
 * Whether the screen opened by this intent shows an up button (the navigation intents' extra).
 */
fun Intent.hasBackButton(): Boolean = getBooleanExtra("EXTRA_NAVIGATION_SHOW_HOME", false)

/**
 * The title the opener gives the screen, when it gives one.
 */
fun Intent.getToolbarTitle(): String? = getStringExtra("EXTRA_NAVIGATION_TITLE")

/**
 * Whether the startup screen opened by this intent may sign the user in by itself; on unless the
 * opener turns it off ([fr.lantabex.pulsar.sdk.ui.controller.navigation.goToStartUp]).
 */
fun Intent.isAutoLogin(): Boolean = getBooleanExtra("EXTRA_AUTO_LOGIN", true)
