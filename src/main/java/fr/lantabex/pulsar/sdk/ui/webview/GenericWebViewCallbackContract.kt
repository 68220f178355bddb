/*
 * Lets a web view screen report an error or a successful completion to its host.
 */
package fr.lantabex.pulsar.sdk.ui.webview

interface GenericWebViewCallbackContract {
    fun onError(error: Throwable)
    fun finishWithSuccess()
}
