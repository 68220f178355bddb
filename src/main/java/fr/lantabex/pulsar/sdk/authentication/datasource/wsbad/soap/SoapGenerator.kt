package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import fr.lantabex.pulsar.comm.utils.MEDIATYPE

import io.reactivex.Single

import java.nio.charset.Charset

import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * regroup operation on soap Request and Response
 * the client to use is an OK HTTP Client
 */
internal class SoapGenerator(okHttpClient: OkHttpClient) {
    /**
     * The client to use to make WS BAD call, cookies are not needed, so none are kept here
     */
    private val client: OkHttpClient = okHttpClient.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .cookieJar(CookieJar.NO_COOKIES)
        .build()

    /**
     * generate the SOAP Envelop for the properties, and return it
     * @param properties parameters send within the SOAP envelop
     * @param methodName the method in the SOAP Envelop for which the parameter apply
     * @return the Single with SoapEnvelop produce from properties
     */
    fun createSoapEnvelop(
        properties: Map<SoapRequestProperty, String>,
        methodName: String
    ): Single<String> {
        // The whole envelope is built when this is called, not on subscription. "&" is escaped
        // before "<" and ">" so the "&" of "&lt;" and "&gt;" is not escaped again, e.g. "a<b&c"
        // becomes "a&lt;b&amp;c". Elements follow the map's iteration order.
        return Single.just(
            ENVELOPE_SOAP_START +
                    "<$methodName xmlns=\"${NAMESPACE}\">" +
                    properties.map {
                        "<${it.key.propertyName}>" +
                            "${it.value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")}" +
                        "</${it.key.propertyName}>"
                    }.joinToString(separator = "") +
                    "</$methodName>" +
                    ENVELOPE_SOAP_END
        )
    }

    /**
     * make the request with the endpoint
     * @param urlWSBad to make the call
     * @param envelope soap to send within the request
     * @param apiKeyToken to send within the request
     * @param methodName the soap call name that will be used
     * @return a single call with the network observer
     */
    fun makeRequest(urlWSBad: String, envelope: String, apiKeyToken: String = "", methodName: String) =
        Single.create<Response> { emitter ->
            // call
            val url = (urlWSBad.toHttpUrlOrNull())?.newBuilder()
            // An unparseable URL reaches the throw below, which Single.create delivers to the
            // subscriber as an error.
            if (url != null) {
                val fullUrl = url.build().toString()
                val body = RequestBody.create(MEDIATYPE.XML.mediaType, envelope)
                // Content-Length counts UTF-8 bytes, not characters: each "é" in the envelope adds
                // 2.
                val request =
                    Request.Builder().url(fullUrl).post(body)
                        .addHeader(
                            "Content-Type", "text/xml; charset=utf-8"
                        )
                        .addHeader("x-auth-key", apiKeyToken)
                        .addHeader("SOAPAction", "${NAMESPACE}${methodName}")
                        .addHeader(
                            "Content-Length",
                            "${envelope.toByteArray(Charset.forName("UTF-8")).size}"
                        )
                        .build()
                // The call runs synchronously on the subscribing thread, through the Firebase
                // Performance wrapper.
                try {
                    FirebasePerfOkHttpClient.execute(client.newCall(request)).run {
                        // This client does not follow redirects, so a 3xx reply arrives here as
                        // not successful, like every other non-2xx code.
                        if (isSuccessful) {
                            emitter.onSuccess(this)
                        } else {
                            emitter.onError(Throwable(message))
                        }
                    }
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            } else
                throw IllegalStateException("Incorrect URL")
        }

    companion object {
        const val ENVELOPE_SOAP_START =
        "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"+
        "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""+
        " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""+
        " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"+
        "<soap:Body>"
        const val ENVELOPE_SOAP_END =
            "</soap:Body>" +
                    "</soap:Envelope>"
        const val NAMESPACE =
            "http://caisse-epargne.fr/webservices/"
    }
}
