package fr.lantabex.pulsar.appcommon.ui.navigation

import android.view.MenuItem

/**
 * What a brand's bottom navigation shows (app/configuration/DpaNavigationConfiguration): which items
 * are available and enabled, the screen each opens, and the item that a screen belongs to.
 */
interface NavigationConfiguration {
    fun isAvailable(item: MenuItem): Boolean

    fun activityFor(item: MenuItem): Class<*>?

    fun isEnabled(item: MenuItem): Boolean

    fun menuIdFor(activity: Class<*>): Int
}
