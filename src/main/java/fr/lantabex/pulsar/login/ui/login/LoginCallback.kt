/*
 * Host-side callbacks for login screens; the PIN and account hooks default to doing nothing.
 */
package fr.lantabex.pulsar.login.ui.login

interface LoginCallback {

    fun onLoginSucceeded()

    fun setCancelableListener(listener: CancelableListener?)

    fun showCancelableScreen(listener: CancelableListener?, showBack: Boolean)

    fun onPinRequested() = Unit

    fun onAccountSelected() = Unit
}
