/*
 * Contract for reacting when the app moves to foreground or background.
 */
package com.melmelin.android.mobilebanking.cloudcard.lifecycle

interface BanqueLifeCycleCallback {

    fun onForeground()

    fun onBackground()
}
