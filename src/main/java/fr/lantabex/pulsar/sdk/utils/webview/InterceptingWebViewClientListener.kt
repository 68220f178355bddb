/*
 * Three callbacks that receive a response body, submitted data as a string, or an error.
 */
package fr.lantabex.pulsar.sdk.utils.webview

internal interface InterceptingWebViewClientListener {
    fun onResponseBody(body: String)
    fun onError(exception: Throwable)
    fun onSubmitData(body: String)
}
