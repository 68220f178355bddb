package fr.lantabex.pulsar.login.ui.startup

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Lets the screen's content run under the system bars, which become see-through; with
 * [semiTransparentStatusBar] the status bar keeps a light shade so its icons stay readable.
 */
fun Activity.setTransparentSystemBars(semiTransparentStatusBar: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = if (semiTransparentStatusBar) Color.argb(64, 0, 0, 0) else Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}
