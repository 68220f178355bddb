/*
 * Turns one OkHttp exchange into RxJava emitter events. A 2xx response deserializes its body into
 * resourceType, emits it, then completes. A 403 is read as BAPI errors, as a gateway error, or
 * else as an HttpException. A 502 or 503 becomes HTMLErrorPageException, and any other code
 * becomes a BAPIException, parsed from JSON when the response is JSON. Transport failures, error
 * statuses and exceptions thrown while handling all go through emitError, and the body is closed
 * whatever branch runs.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.GatewayError
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.GatewayException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HTMLErrorPageException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HttpException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.AuthorizationStepUpException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIErrors
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.sdk.utils.extension.okhttp.isJsonResponse
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

class ResponseListener<R>(
    private val emitter: ObservableEmitter<R>,
    private val resourceType: TypeReference<R>?,
    private val objectMapper: ObjectMapper
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        emitError(call, e)
    }

    override fun onResponse(call: Call, response: Response) {

        // Any exception thrown by the branches is caught and emitted, including Jackson parsing
        // errors and the missing step-up token. Nothing propagates out of the callback.
        try {
            when (response.code) {
                in 200..299 -> handleSuccessResponse(response)
                403 -> handleErrorResponse(call, response)
                502, 503 -> handleHtmlErrorPage(call, response)
                else -> {
                    // A missing body counts as empty text, and string() consumes the body, so each
                    // branch reads it once.
                    val responseBodyString = response.body?.string() ?: ""
                    Timber.e("Response Body : " + responseBodyString)
                    if (response.isJsonResponse()) {
                        val bapiErrors: BAPIErrors = objectMapper.readValue(responseBodyString, BAPIErrors::class.java)
                        emitError(call, BAPIException(response, bapiErrors))
                    } else {
                        emitError(call, BAPIException(response.code, responseBodyString))
                    }
                }
            }
        } catch (e: Exception) {
            emitError(call, e)
        } finally {
            // Runs after every branch, including ones that threw, so the response body is always
            // released.
            response.body?.close()
        }
    }

    private fun handleErrorResponse(call: Call, response: Response) {
        val responseBodyString = response.body?.string() ?: ""
        // A body that fails to parse as JSON, such as an HTML page, yields null, which leads to
        // the HttpException fallback.
        val responseBodyTree: JsonNode? = try {
            objectMapper.readTree(responseBodyString)
        } catch (e: IOException) {
            null
        }
        // Checks run in order, so a body holding both "errors" and "code" becomes a BAPI
        // exception. For example, {"code":"X"} gives a GatewayException, while a JSON array or
        // HTML gives an HttpException.
        val e = when {
            responseBodyTree != null && responseBodyTree.has("errors") -> buildBapiException(responseBodyTree, response)
            responseBodyTree != null && responseBodyTree.has("code") -> GatewayException(objectMapper.treeToValue(responseBodyTree, GatewayError::class.java))
            else -> HttpException(call.request().url.toString(), response.code, responseBodyString)
        }
        emitError(call, e)
    }

    private fun handleHtmlErrorPage(call: Call, response: Response) {
        emitError(call, HTMLErrorPageException(response))
    }

    private fun buildBapiException(responseBodyTree: JsonNode?, response: Response): Exception {
        val errors: BAPIErrors? = objectMapper.treeToValue(responseBodyTree, BAPIErrors::class.java)
        val listErrors = errors?.errors
        // Only the last error decides step-up. When its code is INSUFFICIENT_AUTH_LEVEL, the
        // X-StepUp-Token header is required, and without it the thrown IllegalStateException is
        // emitted by onResponse.
        return if (listErrors != null && listErrors.last().code == ExceptionCodeEnum.INSUFFICIENT_AUTH_LEVEL.code) {
            val authToken = response.header("X-StepUp-Token")
                ?: throw IllegalStateException("No authentication token")
            AuthorizationStepUpException(listErrors.last(), authToken)
        } else {
            BAPIException(response.code, listErrors)
        }
    }

    private fun handleSuccessResponse(response: Response) {
        val responseBodyString = response.body?.string() ?: ""
        Timber.d(responseBodyString)

        // Void and Unit resources carry no body to deserialize
        if (null != resourceType && resourceType.type != object : TypeReference<Void>() {}.type && resourceType.type != object : TypeReference<Unit>() {}.type) {
            // A body of the JSON literal null makes !! throw, and onResponse emits that exception
            // as an error.
            emitter.onNext(objectMapper.readValue(responseBodyString, resourceType)!!)
        }

        emitter.onComplete()
    }

    /**
     * Logs the HTTP method and URL before signalling onError. There is one path for transport
     * failures, error statuses and handling exceptions.
     */
    private fun emitError(call: Call, e: Exception) {
        Timber.e(e, "Error for request: " + call.request().method + " " + call.request().url)
        emitter.onError(e)
    }
}
