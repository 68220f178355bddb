package fr.lantabex.pulsar.sdk.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import timber.log.Timber

/**
 * Opens the screen that answers a [NavigationKey]. [screenOf] gives the activity class of a key,
 * from the modules' configurations, or null when no loaded module answers it (nothing is opened
 * then).
 */
class NavigationRouter(private val screenOf: (NavigationKey) -> Class<*>?) {

    /**
     * The intent that opens the screen of [key], or null when no module answers it.
     */
    fun intentFor(context: Context, key: NavigationKey, parameters: NavigationParameters = NavigationParameters()): Intent? {
        val screen = screenOf(key) ?: return null.also { Timber.w("No screen answers $key") }
        return Intent(context, screen).apply {
            var flags = parameters.flags
            if (parameters.clearTop) flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(flags)
            parameters.bundle?.let { putExtras(it) }
        }
    }

    /**
     * Opens the screen of [key]; false when no module answers it.
     */
    fun navigate(context: Context, key: NavigationKey, parameters: NavigationParameters = NavigationParameters()): Boolean =
        intentFor(context, key, parameters)?.let {
            context.startActivity(it)
            true
        } ?: false

    fun navigateWithParameters(context: Context, key: NavigationKey, parameters: NavigationParameters) =
        navigate(context, key, parameters)

    /**
     * Opens the screen of [key] through [launcher], which receives its result.
     */
    fun navigateForResult(
        context: Context,
        key: NavigationKey,
        launcher: ActivityResultLauncher<Intent>,
        parameters: NavigationParameters = NavigationParameters()
    ): Boolean = intentFor(context, key, parameters)?.let {
        launcher.launch(it)
        true
    } ?: false
}
