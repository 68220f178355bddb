package fr.lantabex.pulsar.login.ui.home.main.quickbalance

import android.view.View
import android.view.ViewGroup

/**
 * A list whose last row can stick to the bottom of the screen: it builds that row's view apart.
 */
interface QuickBalanceStickyFooter {
    /** The view of the last row when it sticks, laid out for [parent]; null when it does not. */
    fun createStickyFooter(parent: ViewGroup): View?

    /** Whether rows of [viewType] stick to the bottom. */
    fun isStickyViewType(viewType: Int): Boolean
}
