package fr.lantabex.pulsar.comm

import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Response

/**
 * Turns a failed exchange into the error the emitter receives.
 */
interface ResponseErrorHandler<R : Any> {
    /** A response outside 2xx; its body has not been read. */
    fun handleError(call: Call, response: Response, emitter: ObservableEmitter<R>)

    /** A transport failure or an exception raised while reading a response. */
    fun handleError(call: Call, exception: Exception, emitter: ObservableEmitter<R>)
}
