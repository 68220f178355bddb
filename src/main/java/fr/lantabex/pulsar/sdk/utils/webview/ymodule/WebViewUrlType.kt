package fr.lantabex.pulsar.sdk.utils.webview.ymodule

/**
 * A kind of web page whose address takes query parameters; [key] names its parameter set.
 */
enum class WebViewUrlType(val key: String) {
    REVOLVING_CREDIT_POSTPAYMENT("REVOLVING_CREDIT_POSTPAYMENT")
}
