package fr.lantabex.pulsar.sdk.ui.utils.permissions

import androidx.annotation.StringRes

/**
 * A request for runtime [permissions], configured by its caller: what to run once they are all
 * granted, what to run when one is refused, and the explanation shown before asking again after a
 * refusal (or before the first request too when [Rationale.always]).
 */
class PermissionRequest(val permissions: Array<out String>) {

    class Rationale(@StringRes val title: Int, @StringRes val message: Int, val always: Boolean)

    var rationale: Rationale? = null
        private set
    var grantedAction: () -> Unit = {}
        private set
    var deniedAction: () -> Unit = {}
        private set

    fun rationale(@StringRes title: Int, @StringRes message: Int, always: Boolean = false) {
        rationale = Rationale(title, message, always)
    }

    fun setRationale(@StringRes title: Int, @StringRes message: Int, always: Boolean = false) =
        rationale(title, message, always)

    fun onGranted(action: () -> Unit) {
        grantedAction = action
    }

    fun onDenied(action: () -> Unit) {
        deniedAction = action
    }

    /**
     * Runs the granted action when every permission of [results] is granted, the denied one
     * otherwise.
     */
    fun onResult(results: Map<String, Boolean>) {
        if (permissions.all { results[it] == true }) grantedAction() else deniedAction()
    }
}
