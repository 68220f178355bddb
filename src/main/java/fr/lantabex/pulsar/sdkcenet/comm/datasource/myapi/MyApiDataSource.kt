/*
 * Gives the shared REST data source a single resource server. Relative URLs are made absolute
 * against that server, request bodies use the JSON media type, and each response is parsed by a
 * ResponseListener paired with MyApiResponseErrorHandler. The server URL comes from a function
 * that is called whenever a URL is built, so a change to its result applies to later requests.
 */
package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import fr.lantabex.pulsar.comm.AbstractRestDataSource
import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.ResponseListener
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.error.MyApiResponseErrorHandler

import io.reactivex.rxjava3.core.ObservableEmitter

import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient

class MyApiDataSource(
    private val urlResourceServer: () -> String,
    okHttpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder,
    config : PulsarConfiguration
) : AbstractRestDataSource<RestResource>(okHttpClient, objectMapper, headerBuilder) {

    private val configuration = config

    override fun asAbsoluteURI(relativeUrl: String): String {
        return asAbsoluteURI(
          relativeUrl,
          urlResourceServer().toHttpUrl().encodedPath,
          urlResourceServer().toHttpUrl()
        )
    }

    override fun getMediaType(): MediaType = MEDIATYPE.JSON.mediaType

    /**
     * A new listener and a new error handler are built for each request, and both use the same
     * objectMapper.
     */
    override fun buildResponseListener(emitter: ObservableEmitter<Any>, resourceType: TypeReference<*>?): Callback {
        return ResponseListener(
            emitter, resourceType, objectMapper,
            MyApiResponseErrorHandler(objectMapper)
        )
    }
}
