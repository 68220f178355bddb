/*
 * Receives the file-chooser and geolocation prompts forwarded by GenericWebChromeClient, together
 * with the WebView callbacks the implementer must answer.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

interface GenericWebChromeClientCallback {
    fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    )

    fun showGeolocationPrompt(origin: String?, callback: GeolocationPermissions.Callback?)
}
