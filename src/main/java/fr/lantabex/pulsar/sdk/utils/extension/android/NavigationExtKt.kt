package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.controller.navigation.navigationPathIntent

/**
 * The intent that opens the screen of the navigation path [path] (see the Pulsar core's
 * navigation paths).
 */
fun Context.navigationIntent(@StringRes path: Int): Intent = navigationPathIntent(path)

/**
 * Opens the screen of [path] with [extras]; with [clearTop] the screens above an existing
 * instance of it are closed.
 */
fun Activity.navigate(@StringRes path: Int, clearTop: Boolean = false, extras: Bundle? = null) {
    val intent = navigationIntent(path)
    if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    extras?.let { intent.putExtras(it) }
    startActivity(intent)
}

/**
 * Opens the screen of [path]; [bundle] goes in the intent under [bundleKey] when one is given, as
 * the intent's extras otherwise.
 */
fun Activity.navigateTo(@StringRes path: Int, bundle: Bundle? = null, bundleKey: String? = null) {
    val intent = navigationIntent(path)
    bundle?.let { if (bundleKey != null) intent.putExtra(bundleKey, it) else intent.putExtras(it) }
    startActivity(intent)
}

fun Activity.navigateToPath(@StringRes path: Int) = navigate(path)

fun Activity.openNavigationPath(@StringRes path: Int) = navigate(path)

fun Activity.startActivity(@StringRes path: Int) = navigate(path)

fun Activity.navigateWithArguments(@StringRes path: Int, arguments: Bundle) = navigate(path, extras = arguments)
