package fr.lantabex.pulsar.sdk.ui.controller

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

/**
 * Other applications on the device: whether one is installed, its store page, and this
 * application's system settings.
 */
object PackageHelper {

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun isInstalledAppPackage(context: Context, packageName: String) = isAppInstalled(context, packageName)

    /**
     * Opens the store page of [packageName], in the store application when there is one, on the
     * web otherwise.
     */
    fun openStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    fun openStoreListing(context: Context, packageName: String) = openStore(context, packageName)

    /**
     * Opens the system settings of the application [packageName].
     */
    fun openAppSettings(context: Context, packageName: String) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
    }
}
