/*
 * Sets up an activity's options menu in two steps: inflating it when the menu is created, then
 * setting its second item from the session state before each display. When isMsiMenu is true, both
 * universal steps do nothing, and inflateMsiMenu loads the other menu and tints its first icon
 * instead.
 */
package com.melmelin.android.mobilebanking.utils

import android.app.Activity
import android.graphics.PorterDuff
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.R

/**
 * Returns true even when nothing was inflated, so the menu is still shown.
 */
fun inflateUniversalMenu(activity: Activity, menu: Menu, isMsiMenu: Boolean): Boolean {
    if (!isMsiMenu)
        activity.menuInflater.inflate(R.menu.universal_menu, menu)
    return true
}

fun updateConnectionMenuItem(activity: Activity, menu: Menu, isMsiMenu: Boolean) {
    if (!isMsiMenu)
    {
        // Override the Connect / Disconnect menu item title if the session ID is known or not
        if(Singleton.getInstance().authent.sessionID == null) {
            // Index 1 relies on the universal menu's item order; a menu with fewer than two items
            // makes getItem throw.
            menu.getItem(1).title = activity.getString(R.string.menu_button_connect)
            menu.getItem(1).icon = ContextCompat.getDrawable(activity, R.drawable.btn_deconnecter)
        }
        else {
            menu.getItem(1).title = activity.getString(R.string.menu_button_deconnect)
            menu.getItem(1).icon = ContextCompat.getDrawable(activity, R.drawable.btn_deconnecter)
        }
    }
}

// The same two menu steps under the names AAssuranceWebView calls
fun createOptionsMenu(activity: Activity, menu: Menu, isMsiMenu: Boolean): Boolean = inflateUniversalMenu(activity, menu, isMsiMenu)

fun prepareOptionsMenu(activity: Activity, menu: Menu, isMsiMenu: Boolean) = updateConnectionMenuItem(activity, menu, isMsiMenu)

fun inflateMsiMenu(activity: Activity, menu: Menu): Boolean {
    activity.menuInflater.inflate(R.menu.msi_menu, menu)
    // Default color
    val menuItem = menu.getItem(0)
    val drawable = menuItem.icon
    // Mutating first keeps the color filter from reaching other users of the same drawable
    // resource.
    drawable?.mutate()
    drawable?.setColorFilter(ContextCompat.getColor(activity, R.color.CE1), PorterDuff.Mode.SRC_IN)
    return true
}

fun setFirstItemShowAsAction(menu: Menu){
    // Index 0 must exist, so call this only after a menu has been inflated.
    menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
}
