/*
 * Turns an unsuccessful OkHttp response into one exception and hands it to an Rx emitter. The
 * first handleError picks the exception from the status code and body, and sends 403s through
 * forbidden, which reads the body as a JSON tree and chooses by its top-level fields. Both paths
 * end in the second handleError, which logs every failure but signals the emitter only for calls
 * that were not cancelled.
 */
package fr.lantabex.pulsar.comm.bapi

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.ResponseErrorHandler
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.GatewayError
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.GatewayException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HTMLErrorPageException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HttpException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.AuthorizationStepUpException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIErrors
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.sdk.utils.extension.okhttp.isJsonResponse
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Response
import timber.log.Timber

/**
 * Maps a failed BAPI exchange to its exception: a 403 carrying BAPI errors becomes a
 * [BAPIException], or an [AuthorizationStepUpException] when the last error asks for a stronger
 * authentication (its token comes from the X-StepUp-Token header); a 403 gateway answer becomes a
 * [GatewayException], any other 403 an [HttpException]; 502 and 503 are HTML error pages; other
 * statuses become a [BAPIException], with the errors of a JSON body.
 */
class BapiResponseErrorHandler<R : Any>(private val objectMapper: ObjectMapper) : ResponseErrorHandler<R> {

    override fun handleError(call: Call, response: Response, emitter: ObservableEmitter<R>) {
        // If reading or parsing the body throws, that thrown exception is passed on in place of a
        // mapped one, so a malformed body still ends the stream.
        val error = try {
            when (response.code) {
                403 -> forbidden(call, response)
                502, 503 -> HTMLErrorPageException(response)
                else -> {
                    val body = response.body?.string().orEmpty()
                    // JSON bodies are decoded into BAPIErrors; any other body is kept as raw text
                    // with the status code.
                    if (response.isJsonResponse()) BAPIException(response, objectMapper.readValue(body, BAPIErrors::class.java))
                    else BAPIException(response.code, body)
                }
            }
        } catch (e: Exception) {
            e
        }
        handleError(call, error, emitter)
    }

    private fun forbidden(call: Call, response: Response): Exception {
        val body = response.body?.string().orEmpty()
        val tree = objectMapper.readTree(body)
        // Order matters: a body holding both "errors" and "code" is treated as a BAPI error, not a
        // gateway error.
        return when {
            tree.has("errors") -> {
                val errors = objectMapper.treeToValue(tree, BAPIErrors::class.java).errors
                val last = errors.lastOrNull()
                // Only the last error is checked: [A, INSUFFICIENT_AUTH_LEVEL] gives a step-up,
                // [INSUFFICIENT_AUTH_LEVEL, A] a BAPIException. An empty list leaves last null and
                // falls to BAPIException.
                if (last?.code == ExceptionCodeEnum.INSUFFICIENT_AUTH_LEVEL.code) {
                    // With no header, forbidden returns an IllegalStateException instead of the
                    // step-up exception.
                    AuthorizationStepUpException(last, response.header("X-StepUp-Token")
                        ?: return IllegalStateException("No authentication token"))
                } else BAPIException(response.code, errors)
            }
            tree.has("code") -> GatewayException(objectMapper.treeToValue(tree, GatewayError::class.java))
            else -> HttpException(call.request().url.toString(), response.code, body)
        }
    }

    override fun handleError(call: Call, exception: Exception, emitter: ObservableEmitter<R>) {
        // A cancelled call is only logged, so its subscriber receives no error.
        if (call.isCanceled()) {
            Timber.w(exception, "Cancelled request: ${call.request().method} ${call.request().url}")
        } else {
            Timber.e(exception, "Error for request: ${call.request().method} ${call.request().url}")
            // tryOnError does not throw when the emitter is already disposed.
            emitter.tryOnError(exception)
        }
    }
}
