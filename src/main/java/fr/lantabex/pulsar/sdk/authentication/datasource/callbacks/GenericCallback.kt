package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HttpException
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * An exchange with the authentication server: a 2xx or 3xx answer is read by [parseResponse]
 * and emitted, then the stream completes; any other status fails it with an [HttpException].
 */
open class GenericCallback<R>(
    private val emitter: ObservableEmitter<R>?,
    objectMapper: ObjectMapper?
) : Callback {

    protected val objectMapper: ObjectMapper = objectMapper ?: ObjectMapper()

    @Throws(IOException::class)
    open fun parseResponse(response: Response): R =
        throw UnsupportedOperationException("No parser for ${response.request.url}")

    override fun onFailure(call: Call, e: IOException) {
        emitter?.tryOnError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        val target = emitter ?: return
        try {
            response.use {
                if (it.code in 200..399) {
                    parseResponse(it)?.let { value -> target.onNext(value) }
                    target.onComplete()
                } else {
                    target.tryOnError(HttpException(call.request().url.toString(), it.code, it.body?.string()))
                }
            }
        } catch (e: Exception) {
            target.tryOnError(e)
        }
    }

    companion object {
        /**
         * A callback that reads the body as text and hands it to [parse].
         */
        fun <R> create(emitter: ObservableEmitter<R>, objectMapper: ObjectMapper, parse: (String) -> R): GenericCallback<R> =
            object : GenericCallback<R>(emitter, objectMapper) {
                override fun parseResponse(response: Response): R = parse(response.body?.string().orEmpty())
            }
    }
}
