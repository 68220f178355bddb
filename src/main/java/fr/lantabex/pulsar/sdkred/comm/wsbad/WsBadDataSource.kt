/*
 * Sends REST calls through the shared base data source to a host taken from the WsBad
 * configuration, using JSON bodies, and checks the response code of each decoded reply before
 * passing it on. Get and post results go through handleWsBadRequest, which checks the code. On
 * success the object is returned unchanged after a debug log; a technical, server or any other
 * code throws a WsBadException subtype, which RxJava delivers as the Single's error. Failed calls
 * are instead handled by the WsBadResponseErrorHandler given to the listener built here.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.AbstractRestDataSource
import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.ResponseListener
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.UrlWSBAD
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.errorMessage
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadException
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadResponseCode
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import timber.log.Timber

class WsBadDataSource constructor(
    private val configuration: PulsarConfiguration,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder,
    private val ssoProvider: WsBadSsoProvider
) : AbstractRestDataSource<WsBadResource>(httpClient, objectMapper, headerBuilder) {

    /**
     * Appends relativeUrl as a single path segment to the configured base URL, so any slash inside
     * it is percent-encoded instead of adding segments; toHttpUrl throws IllegalArgumentException
     * when the configured URL is not a valid http or https URL.
     */
    override fun asAbsoluteURI(relativeUrl: String): String {
        return getWsBadWcfUrl(configuration.wsBadConfig.wsBadUrl).toHttpUrl()
            .newBuilder()
            .addPathSegment(relativeUrl)
            .toString()
    }

    private fun getWsBadWcfUrl(urlWsBad: UrlWSBAD) = urlWsBad.url

    override fun getMediaType(): MediaType = MEDIATYPE.JSON.mediaType

    override fun <T : Any> getResource(
        uri: String,
        resourceType: TypeReference<T>,
        queryParams: List<Pair<String, Any?>>?,
        additionalHeaders: List<Pair<String, String>>
    ): Single<T> =
        super.getResource(uri, resourceType, queryParams, additionalHeaders)
            .handleWsBadRequest()

    override fun <T : Any> postResource(
        uri: String,
        resourceType: TypeReference<T>,
        data: Any,
        queryParams: List<Pair<String, Any?>>?,
        additionalHeaders: List<Pair<String, String>>
    ): Single<T> =
        super.postResource(uri, resourceType, data, queryParams, additionalHeaders)
            .handleWsBadRequest()

    /**
     * Precondition: every T requested here must be a WsBadResource, or the cast throws
     * ClassCastException and map turns it into an error; the same object is then emitted
     * downstream.
     */
    private fun <T : Any> Single<T>.handleWsBadRequest(): Single<T> =
        map { it.also { handleWsBadResponse(it as WsBadResource) } }

    private fun <T : WsBadResource> handleWsBadResponse(response: T): T =
        when (response.responseCode) {
            WsBadResponseCode.SUCCESS.code -> {
                handleSuccess(response).also { sendDebugLog(it) }
            }
            WsBadResponseCode.TECHNICAL_ERROR.code -> {
                handleWsBadTechnicalError(response.responseDescription)
            }
            WsBadResponseCode.SERVER_ERROR.code -> {
                handleWsBadServerError()
            }
            else -> {
                // An unknown non-null code throws an unrecoverable exception carrying both code
                // and description, so only a null code reaches the server-error throw below.
                response.responseCode?.let {
                    handleUnrecoverableException(
                        response.responseCode,
                        response.responseDescription
                    )
                }
                handleWsBadServerError()
            }
        }

    private fun <T : WsBadResource> handleSuccess(response: T): T {
        return response
    }

    private fun handleWsBadServerError(): Nothing =
        throw WsBadException.WsBadServerErrorException

    private fun handleWsBadTechnicalError(responseDescription: String?): Nothing =
        throw WsBadException.WsBadTechnicalErrorException(responseDescription)

    private fun handleUnrecoverableException(
        responseCode: String?,
        responseDescription: String?
    ): Nothing =
        throw WsBadException.WsBadUnrecoverableException(responseCode, responseDescription)

    /**
     * Logs the response's toString on success, or its errorMessage() text otherwise, at Timber
     * debug level.
     */
    private fun <T : WsBadResource> sendDebugLog(response: T) {
        val responseLog = when (response.responseCode) {
            WsBadResponseCode.SUCCESS.code -> "WsBad succeed $response"
            else -> "WsBadException - ${response.errorMessage()}"
        }
        Timber.d(responseLog)
    }

    /**
     * Replies are decoded by ResponseListener with the shared objectMapper, and a new
     * WsBadResponseErrorHandler serves its error paths.
     */
    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ): Callback =
        ResponseListener(emitter, resourceType, objectMapper, WsBadResponseErrorHandler())
}
