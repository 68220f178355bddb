/*
 * Store integration for HMS devices that builds an error view text naming the app, opens the app's
 * page in the Huawei app market, and checks for app updates. openInStore picks one of two URL
 * string resources by the installed market's version code and falls back to a third URL if no
 * activity handles the link. checkForUpdate gives the update client a private adapter that turns
 * the market's callbacks into the caller's success or failure lambdas.
 */
package fr.lantabex.pulsar.hms.store

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import fr.lantabex.pulsar.hms.R
import fr.lantabex.pulsar.sdk.platform.ErrorWebView
import fr.lantabex.pulsar.sdk.platform.StoreProvider

class HmsStore : StoreProvider {

    override fun buildErrorWebView(context: Context): ErrorWebView {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        // The message is the string resource filled with the app's display label; the two nulls
        // leave the view's other fields empty.
        val errorMessage = context.getString(R.string.hms_store_error_message, appName)
        return ErrorWebView(
            errorMessage,
            null,
            null
        )
    }

    override fun openInStore(activity: Activity, appPackage: String) {
        val pm = activity.packageManager
        // Reads the installed market package's version to choose the link format below.
        val ai = pm.getPackageInfo("com.huawei.appmarket", 0)
        // getLongVersionCode combines versionCode and versionCodeMajor on every API level.
        val appGalleryVersionCode = PackageInfoCompat.getLongVersionCode(ai)

        try {
            // Older AppGallery versions use a different link format
            val url = if (appGalleryVersionCode < 110102304L) {
                activity.getString(R.string.hms_store_legacy_app_market_url, appPackage)
            } else {
                activity.getString(R.string.hms_store_app_market_url, appPackage)
            }
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (anfe: ActivityNotFoundException) {
            // Reached only when no activity can handle the market link; a failure to open the
            // fallback URL is not caught here.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.hms_store_fallback_url, appPackage))
                )
            )
        }
    }

    /**
     * Declared as a Context extension, so callers need a context receiver; that same context is
     * passed as both client and check target, and the result arrives later through UpdateCallBack.
     */
    override fun Context.checkForUpdate(
        success: (Boolean) -> Unit,
        failure: (Exception) -> Unit
    ) {
        JosApps.getAppUpdateClient(this)
            .checkAppUpdate(this, UpdateCallBack(success, failure))
    }

    companion object

    private class UpdateCallBack(
        private val onSuccess: (Boolean) -> Unit,
        private val onFailure: (Exception) -> Unit
    ) : CheckUpdateCallBack {
        override fun onMarketInstallInfo(intent: Intent?) {
            // Nothing to do
        }

        /**
         * Both store error callbacks report through onFailure, with the response code in the
         * exception message.
         */
        override fun onMarketStoreError(responseCode: Int) {
            onFailure(Exception("Market store error ($responseCode)"))
        }

        override fun onUpdateStoreError(responseCode: Int) {
            onFailure(Exception("Update store error ($responseCode)"))
        }

        override fun onUpdateInfo(intent: Intent?) {
            // A null intent calls neither lambda.
            intent?.let {
                val status = intent.getIntExtra("status", -1)
                // Statuses 3 and 7 are successful update checks
                if (status == 3 ||
                    status == 7
                ) {
                    // The success value is true only for status 7 and false for status 3.
                    onSuccess.invoke(status == 7)
                } else {
                    // Any other status, including a missing one read as -1, becomes a failure
                    // whose message carries the failcause and failreason extras, defaulting to -1
                    // and null.
                    val rtnCode = intent.getIntExtra("failcause", -1)
                    val rtnMessage = intent.getStringExtra("failreason")
                    val exception = Exception(
                        "Fail to get App update status $status " +
                                "($rtnCode $rtnMessage)"
                    )
                    onFailure(exception)
                }
            }
        }
    }
}
