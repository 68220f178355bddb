package fr.lantabex.pulsar.sdk.utils.webview

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.net.URL

/**
 * The request that fetches a sign-in transaction a step-up page asks for, in JSON.
 */
class AuthenticationStepUpRequestFactory {
    fun createRequest(url: URL): Request = Request.Builder()
        .url(url.toString().toHttpUrl())
        .addHeader("Accept", "application/hal+json,application/json")
        .get()
        .build()
}
