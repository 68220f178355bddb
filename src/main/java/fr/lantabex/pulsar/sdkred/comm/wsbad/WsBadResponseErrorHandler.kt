/*
 * Passes WsBad call failures to the Rx emitter: an error response becomes a generic exception that
 * keeps neither status nor body, and each failure is logged with the request method and URL.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import fr.lantabex.pulsar.comm.ResponseErrorHandler
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Response
import timber.log.Timber

class WsBadResponseErrorHandler<R : Any> : ResponseErrorHandler<R>
{

    override fun handleError(call: Call, response: Response, emitter: ObservableEmitter<R>)
    {
        return handleError(call, Exception("An error occurred on WsBad"), emitter)
    }

    override fun handleError(call: Call, exception: Exception, emitter: ObservableEmitter<R>)
    {
        // A canceled call is only logged as a warning, and the emitter receives no error.
        if (call.isCanceled())
        {
            Timber.w(exception, "Error for request: ${call.request().method} ${call.request().url}")
        } else
        {
            Timber.e(exception, "Error for request: ${call.request().method} ${call.request().url}")
            emitter.onError(exception)
        }
    }
}
