package fr.lantabex.pulsar.sdk.authentication.datasource.ssl

import android.webkit.SslErrorHandler

/**
 * What a web view does with a page whose certificate is not trusted: it goes on only when
 * [proceed] is set (a test server's certificate), and is refused otherwise.
 */
class SslErrorProceedHandler(private val proceed: Boolean = false) {
    fun proceedOnSslError(handler: SslErrorHandler) {
        if (proceed) handler.proceed() else handler.cancel()
    }

    fun handle(handler: SslErrorHandler) = proceedOnSslError(handler)
}
