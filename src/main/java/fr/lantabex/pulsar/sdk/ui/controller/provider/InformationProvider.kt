package fr.lantabex.pulsar.sdk.ui.controller.provider

import android.content.Context

/**
 * What the screens need to know of the device they run on.
 */
class InformationProvider(private val context: Context) {

    /** A tablet-sized screen: its smallest side is 600dp or more. */
    fun isOnWideScreen(): Boolean = context.resources.configuration.smallestScreenWidthDp >= WIDE_SCREEN_DP

    /** The application's version name, empty when the package manager has none. */
    fun getInformation(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    private companion object {
        const val WIDE_SCREEN_DP = 600
    }
}
