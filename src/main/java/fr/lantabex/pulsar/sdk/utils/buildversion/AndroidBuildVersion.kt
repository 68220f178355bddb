package fr.lantabex.pulsar.sdk.utils.buildversion

import android.os.Build

/**
 * What the Android version of the device allows, so that screens and tests do not read
 * Build.VERSION themselves.
 */
open class AndroidBuildVersion(private val sdkInt: Int = Build.VERSION.SDK_INT) {

    /**
     * The theme can follow the system's dark mode (Android 10 and later).
     */
    fun isFollowSystemThemeSupported(): Boolean = sdkInt >= Build.VERSION_CODES.Q

    /**
     * Writing a shared file needs the storage permission (before Android 10).
     */
    fun isStoragePermissionRequired(): Boolean = sdkInt < Build.VERSION_CODES.Q

    /**
     * Files are written to the shared external storage directly (before Android 10).
     */
    fun isLegacyExternalStorage(): Boolean = sdkInt < Build.VERSION_CODES.Q
}
