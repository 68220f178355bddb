package fr.lantabex.pulsar.sdk.datasource.meniga.resources

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.AbstractRestDataSource
import fr.lantabex.pulsar.sdk.datasource.HeaderBuilder
import fr.lantabex.pulsar.sdk.datasource.bapi.ResponseListener
import fr.lantabex.pulsar.comm.utils.MEDIATYPE

import io.reactivex.ObservableEmitter

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient

/**
 * Talks JSON to endpoints resolved against the configured resource server, under its context root.
 */
class MenigaDataSource(private val pulsarConf: PulsarConfiguration,
                       httpClient: OkHttpClient,
                       objectMapper: ObjectMapper,
                       headerBuilder: HeaderBuilder) :
        AbstractRestDataSource<MenigaResource>(httpClient,
                objectMapper,
                headerBuilder) {

    override fun asAbsoluteURI(url: String): String {
        // The server URL is read and parsed on every call. If it cannot be parsed, this throws
        // IllegalStateException.
        return asAbsoluteURI(url, pulsarConf.contextRoot, pulsarConf.urlResourceServer.toHttpUrlOrNull() ?: error("URL cannot be parsed"))
    }

    override val mediaType: MediaType = MEDIATYPE.JSON.mediaType

    /**
     * Response bodies are decoded with this source's objectMapper, following resourceType.
     */
    override fun <U> buildResponseListener(emitter: ObservableEmitter<U>, resourceType: TypeReference<U>?): ResponseListener<U> {
        return ResponseListener(emitter, resourceType, objectMapper)
    }

}
