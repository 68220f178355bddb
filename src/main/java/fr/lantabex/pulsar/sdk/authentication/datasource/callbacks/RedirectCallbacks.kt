package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.GenericAuthenticationException
import fr.lantabex.pulsar.sdk.authentication.datasource.response.IcgTransaction
import fr.lantabex.pulsar.sdk.authentication.datasource.response.InitAuthResponse
import fr.lantabex.pulsar.sdk.utils.extension.okhttp.isJsonResponse
import io.reactivex.ObservableEmitter
import okhttp3.Response

/**
 * Reads the form that starts a sign-in; a redirect without a body gives its location as action.
 */
class InitAuthSequenceCallback(emitter: ObservableEmitter<InitAuthResponse>, objectMapper: ObjectMapper) :
    GenericCallback<InitAuthResponse>(emitter, objectMapper) {
    override fun parseResponse(response: Response): InitAuthResponse =
        if (response.isJsonResponse()) objectMapper.readValue(response.body?.string().orEmpty(), InitAuthResponse::class.java)
        else InitAuthResponse(action = response.header("Location") ?: throw GenericAuthenticationException("No sign-in form"))
}

/**
 * Reads the location a redirect points to; an answer that is no redirect fails.
 */
class SimpleRedirectCallback(emitter: ObservableEmitter<String>, objectMapper: ObjectMapper) :
    GenericCallback<String>(emitter, objectMapper) {
    override fun parseResponse(response: Response): String =
        response.header("Location") ?: throw GenericAuthenticationException("Redirection expected, got ${response.code}")
}

/**
 * Reads a transaction answer: the redirect location, if any, and the transaction of a JSON body
 * (else the one known so far).
 */
class TransactionCallback(
    emitter: ObservableEmitter<Pair<String?, IcgTransaction?>>,
    objectMapper: ObjectMapper,
    private val transaction: IcgTransaction? = null
) : GenericCallback<Pair<String?, IcgTransaction?>>(emitter, objectMapper) {
    override fun parseResponse(response: Response): Pair<String?, IcgTransaction?> {
        val read = if (response.isJsonResponse()) objectMapper.readValue(response.body?.string().orEmpty(), IcgTransaction::class.java) else null
        return response.header("Location") to (read ?: transaction)
    }
}

/**
 * A keep-alive answer carries nothing; success is the status alone.
 */
class KeepAliveCallback(emitter: ObservableEmitter<Unit>, objectMapper: ObjectMapper) :
    GenericCallback<Unit>(emitter, objectMapper) {
    override fun parseResponse(response: Response) = Unit
}
