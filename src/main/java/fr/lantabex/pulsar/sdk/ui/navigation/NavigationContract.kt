package fr.lantabex.pulsar.sdk.ui.navigation

import android.app.Activity
import android.view.MenuItem
import android.view.View

/**
 * The host application's navigation chrome (menu drawer) around the SDK's screens, given to the
 * SDK through PulsarSDK.configureUi.
 */
interface NavigationContract {
    /** Wraps the [layout] of [activity] in the host's navigation and returns the root view. */
    fun createView(activity: Activity, layout: Int): View

    fun setupNavigation(activity: Activity)

    fun onNavigationReady(activity: Activity)

    fun applyNavigationIconColor(activity: Activity, burgerColor: Int)

    /** Opens or closes the menu; true when the item was handled. */
    fun toggleDrawer(activity: Activity, item: MenuItem): Boolean

    fun closeActivity(activity: Activity)
}
