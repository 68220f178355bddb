package fr.lantabex.pulsar.comm

import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HttpException
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Response
import timber.log.Timber

/**
 * A response outside 2xx becomes an [HttpException] carrying its status and body; [serviceId]
 * names the service in the logs. A cancelled call emits nothing.
 */
class GenericResponseErrorHandler<R : Any>(private val serviceId: String) : ResponseErrorHandler<R> {

    override fun handleError(call: Call, response: Response, emitter: ObservableEmitter<R>) {
        val body = response.body?.string()
        handleError(call, HttpException(call.request().url.toString(), response.code, body), emitter)
    }

    override fun handleError(call: Call, exception: Exception, emitter: ObservableEmitter<R>) {
        if (call.isCanceled()) {
            Timber.w(exception, "[$serviceId] cancelled: ${call.request().method} ${call.request().url}")
        } else {
            Timber.e(exception, "[$serviceId] error for request: ${call.request().method} ${call.request().url}")
            emitter.tryOnError(exception)
        }
    }
}
