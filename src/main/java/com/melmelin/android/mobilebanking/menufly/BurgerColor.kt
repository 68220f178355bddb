/*
 * Maps each burger-menu color to the drawable resource id that getImageKey returns for it.
 */
package com.melmelin.android.mobilebanking.menufly

import com.melmelin.android.mobilebanking.R

enum class BurgerColor(private val imageKey: Int) {

    WHITE(R.drawable.ic_burger_menu_white),
    CE1(R.drawable.ic_burger_menu);

    fun getImageKey(): Int {
        return imageKey
    }

}
