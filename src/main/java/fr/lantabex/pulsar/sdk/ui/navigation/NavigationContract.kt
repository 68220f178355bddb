package fr.lantabex.pulsar.sdk.ui.navigation

import android.app.Activity
import android.view.MenuItem
import android.view.View

/**
 * The host application's navigation (its side menu), which the module screens that ask for it
 * are put in. The application hands it to the SDK at start.
 */
interface NavigationContract {

    /**
     * The screen's layout [layout] wrapped in the host's navigation.
     */
    fun createView(activity: Activity, layout: Int): View

    fun setupNavigation(activity: Activity)

    fun onNavigationReady(activity: Activity)

    fun applyNavigationIconColor(activity: Activity, burgerColor: Int)

    /**
     * Opens or closes the side menu; true when the menu [item] was handled.
     */
    fun toggleDrawer(activity: Activity, item: MenuItem): Boolean

    fun closeActivity(activity: Activity)
}
