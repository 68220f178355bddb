package fr.lantabex.pulsar.sdk.ui.notification

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Lets the screen draw under the status bar unless [fitsStatusBar], with dark status bar icons
 * when [isLightStatusBar].
 */
internal fun Activity.fitsSystemWindows(fitsStatusBar: Boolean, isLightStatusBar: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, fitsStatusBar)
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar
}
