package fr.lantabex.pulsar.sdk.platform

import android.app.Activity
import android.content.Context

/** The application store of the platform (Play Store, AppGallery). */
interface StoreProvider {
    /** The page shown when the store cannot be reached. */
    fun buildErrorWebView(context: Context): ErrorWebView

    fun openInStore(activity: Activity, appPackage: String)

    /** Asks the store whether an update exists: [success] receives true when one does. */
    fun Context.checkForUpdate(success: (Boolean) -> Unit, failure: (Exception) -> Unit)
}

/** What the store error page shows. */
data class ErrorWebView(
    val message: String,
    val title: String? = null,
    val url: String? = null
)
