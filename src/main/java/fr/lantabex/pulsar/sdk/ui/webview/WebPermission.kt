package fr.lantabex.pulsar.sdk.ui.webview

import android.Manifest

/**
 * A permission that a web page asks for through its bridge, by [value()], with the Android
 * permissions that grant it.
 */
enum class WebPermission(private val key: String, val androidPermissions: Array<String>) {
    FILES("files", arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)),
    CAMERA("camera", arrayOf(Manifest.permission.CAMERA)),
    CONTACT("contact", arrayOf(Manifest.permission.READ_CONTACTS)),
    GEOLOCATION("geolocation", arrayOf(Manifest.permission.ACCESS_FINE_LOCATION));

    fun value(): String = key
}
