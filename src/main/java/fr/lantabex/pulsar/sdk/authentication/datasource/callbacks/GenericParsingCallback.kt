/*
 * Through the base callback's status handling, turns the JSON body of a 2xx or 3xx answer into R;
 * a parse error reaches the emitter as an error.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.ObservableEmitter
import okhttp3.Response

/**
 * Reads the JSON body as [type].
 */
class GenericParsingCallback<R>(
    emitter: ObservableEmitter<R>,
    objectMapper: ObjectMapper,
    private val type: TypeReference<R>
) : GenericCallback<R>(emitter, objectMapper) {
    /**
     * A missing body is read as an empty string, which Jackson refuses, so the stream fails.
     */
    override fun parseResponse(response: Response): R = objectMapper.readValue(response.body?.string().orEmpty(), type)
}
