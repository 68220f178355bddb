package fr.lantabex.pulsar.comm

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Ends the stream once per exchange: a 2xx body is read as [resourceType] (no item for a null,
 * Unit or Void type) and completes; anything else goes to [errorHandler].
 */
class ResponseListener<R : Any>(
    private val emitter: ObservableEmitter<R>,
    private val resourceType: TypeReference<*>?,
    private val objectMapper: ObjectMapper,
    private val errorHandler: ResponseErrorHandler<R>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        errorHandler.handleError(call, e, emitter)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (response.isSuccessful) {
                val body = response.body?.string().orEmpty()
                val type = resourceType?.type
                if (type != null && type != Unit::class.java && type != Void::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    emitter.onNext(objectMapper.readValue(body, resourceType as TypeReference<R>))
                }
                emitter.onComplete()
            } else {
                errorHandler.handleError(call, response, emitter)
            }
        } catch (e: Exception) {
            errorHandler.handleError(call, e, emitter)
        } finally {
            response.close()
        }
    }
}
