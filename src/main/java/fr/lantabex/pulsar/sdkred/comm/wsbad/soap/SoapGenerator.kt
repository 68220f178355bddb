/*
 * Builds SOAP request envelopes as plain strings, posts them with OkHttp and returns the parsed
 * reply as an RxJava Single. A caller first gets an envelope from createSoapEnvelop and then
 * passes it, with the same SoapRequestMethod, to makeRequest or makeAuthenticatedRequest. The
 * method is used twice: as the body element and as the SOAPAction suffix. The reply body is read
 * through mapper into SoapEnvelope. Its bapiResult fields and the Set-Cookie values become a
 * WsBadSoapResponse. Transport failures, non-success statuses, a null body and parse exceptions
 * all end as Single errors.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad.soap

import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdkred.comm.wsbad.SoapEnvelope
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadToken
import fr.lantabex.pulsar.sdkred.comm.wsbad.toRequestHeader

import io.reactivex.rxjava3.core.Single

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import timber.log.Timber

/**
 * A class to exchange to call WSBAD service
 */
class SoapGenerator(private val client: OkHttpClient, val mapper: ObjectMapperWrapper) {

    /**
     * NAMESPACE is both the xmlns of the method element and the prefix of the SOAPAction header,
     * so the two stay consistent.
     */
    companion object {
        const val NAMESPACE = "http://bank.example/webservices/"
        const val COOKIES_HEADER = "Set-Cookie"
        const val ENVELOPE_SOAP_START = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
        const val ENVELOPE_SOAP_END = "</soap:Body></soap:Envelope>"
    }

    /**
     * Looked up on each access; only used to count the envelope's bytes for Content-Length.
     */
    private val utf8Charset: Charset
        get() = Charset.forName("UTF-8")

    /**
     * Create an envelop given the input parameters
     */
    fun createSoapEnvelop(properties: Map<SoapRequestProperty, String> = emptyMap(), method: SoapRequestMethod): Single<String> {

        // Each entry becomes an element named by its identifier, joined with no separator. For
        // example, TERMINAL_ID to "42" gives "<idTerminal>42</idTerminal>". Order follows the
        // map's iteration, and an empty map gives an empty string.
        val props = properties.entries.map {
            "<${it.key.identifier}>${it.value}</${it.key.identifier}>"
        }.joinToString(separator = "")

        // Built eagerly when called, not on subscription. SSO_BAPI yields an sso_BAPI element,
        // carrying the namespace and the properties, between the Body start and end strings.
        return Single.just("$ENVELOPE_SOAP_START<${method.identifier} xmlns=\"$NAMESPACE\">$props</${method.identifier}>${ENVELOPE_SOAP_END}")
    }

    /**
     * Make an authenticated request
     */
    fun makeAuthenticatedRequest(urlWSBad: String, envelop: String, apiKeyToken: String = "", method: SoapRequestMethod, token: WsBadToken?): Single<WsBadSoapResponse> {
        // The body runs on each subscription, so subscribing twice sends two requests.
        return Single.create<WsBadSoapResponse> { emitter ->
            // Url building
            val url = urlWSBad.toHttpUrlOrNull()?.newBuilder() ?: throw IllegalStateException("Incorrect URL")

            val strUrl = url.build().toString()
            // Request body
            val body = RequestBody.create(MEDIATYPE.XML.mediaType, envelop)

            // A null token, as makeRequest passes, adds no extra header.
            val authHeader = token?.toRequestHeader()

            // Create the request
            val requestImpl = Request.Builder()
                .url(strUrl)
                .post(body)
                .addHeader("User-Agent", "Android")
                .addHeader("Content-Type", "text/xml; charset=utf-8")
                .addHeader("x-auth-key", apiKeyToken)
                .addHeader("SOAPAction", NAMESPACE + method.identifier)
                .addHeader("Content-Length", envelop.toByteArray(utf8Charset).size.toString())

            // If auth, add the WebHeader
            if (authHeader != null) {
                requestImpl.addHeader(authHeader.first, authHeader.second)
            }

            val request = requestImpl.build()

            try {
                // Do the request
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Timber.d("Error while getting wsbad sso response")
                        // Emits a fixed message rather than the IOException itself.
                        emitter.onError(Throwable("Error while getting wsbad sso response"))
                    }

                    // onResponse so include also HTTP errors
                    override fun onResponse(call: Call, response: Response) {
                        try {
                            // The body can only be read once, so it is kept as a string. A null
                            // body counts as failure below.
                            val rawResponse = response.body?.string()
                            // Check that the response is successful
                            if (response.isSuccessful && rawResponse != null) {
                                val soapEnvelope = mapper.readValue(rawResponse, SoapEnvelope::class.java)

                                // Safe calls turn any missing element into a null field rather
                                // than an error.
                                val wsbadResponse = soapEnvelope.body?.response?.bapiResult?.resultat
                                // Holds every Set-Cookie value, or an empty list when there is
                                // none.
                                val cookies = response.headers(COOKIES_HEADER)
                                val libelleRetour = soapEnvelope.body?.response?.bapiResult?.libelleRetour
                                val codeRetour = soapEnvelope.body?.response?.bapiResult?.codeRetour

                                emitter.onSuccess(WsBadSoapResponse(wsbadResponse, cookies, libelleRetour, codeRetour))
                            } else {
                                Timber.d("Error while getting wsbad sso response - " + response.message)
                                emitter.onError(Throwable(response.message))
                            }
                        } catch (e: Exception) {
                            Timber.d("Error while getting wsbad sso response - $e")
                            emitter.onError(e)
                        }
                    }
                })
            } catch (e: Exception) {
                Timber.d("Error while getting wsbad sso response - $e")
                emitter.onError(e)
            }
        }
    }

    /**
     * Make a request to WSBAD
     */
    fun makeRequest(urlWSBad: String, envelop: String, apiKeyToken: String = "", method: SoapRequestMethod): Single<WsBadSoapResponse> {
        return makeAuthenticatedRequest(urlWSBad, envelop, apiKeyToken, method, null)
    }
}
