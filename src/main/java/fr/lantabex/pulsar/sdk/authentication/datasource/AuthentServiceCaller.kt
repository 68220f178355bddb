/*
 * Wraps each HTTP exchange of a multi-step authentication flow into an RxJava Single or
 * Completable that sends one OkHttp request on subscription. Each call hands the Rx emitter to a
 * callback object, which turns the response into the emitted value or error. Redirects are turned
 * off on the client, so the code follows them itself: `followRedirection` rebuilds the next
 * request from a response's method, action URL and parameters. Transaction steps (factor,
 * fallback, cancel) POST JSON to the transaction URL plus a `step` segment. URLs containing
 * `#error` become `AuthenticationServerException`s through `toServerException`.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationConfiguration
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.GenericCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.GenericParsingCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.ImageParser
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.InitAuthSequenceCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.KeepAliveCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.SimpleRedirectCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.TransactionCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationServerException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.GenericAuthenticationException
import fr.lantabex.pulsar.sdk.authentication.datasource.request.AuthFactor
import fr.lantabex.pulsar.sdk.authentication.datasource.request.AuthFactorRequest
import fr.lantabex.pulsar.sdk.authentication.datasource.response.FullRedirectResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.IcgTransaction
import fr.lantabex.pulsar.sdk.authentication.datasource.response.InitAuthResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SvkImage
import fr.lantabex.pulsar.sdk.authentication.datasource.response.WaitingStatus
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.HttpMethod
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single

import java.net.URISyntaxException
import java.util.UUID

import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import timber.log.Timber

/**
 * Marker checked by plain substring search on action and final URLs; finding it anywhere means the
 * server reported a failure.
 */
private const val URL_ERROR_FRAGMENT = "#error"

/**
 * Internal HTTP client for the authentication flow; every public method is lazy and sends nothing
 * until its returned Single or Completable is subscribed.
 */
internal class AuthentServiceCaller(
    private val objectMapper: ObjectMapper,
    private val urlNormalizer: UrlNormalizer,
    okHttpClient: OkHttpClient,
    private val imageParser: ImageParser,
    private val config: PulsarConfiguration
) {

    // Redirections are followed manually
    private val httpClient = okHttpClient.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    fun getObjectMapper() = objectMapper

    /**
     * Builds a GET with a fresh random `nonce` followed by the caller's params. Values go through
     * `addEncodedQueryParameter`, so they must already be URL-encoded, and a repeated key is
     * appended rather than replaced.
     */
    fun initAuthenticationSequence(
        httpUrl: HttpUrl,
        params: Map<String, String>
    ): Single<InitAuthResponse> = createSingle<InitAuthResponse> {
        // Generated inside the create block, so each subscription or retry sends a different
        // nonce.
        val uniqueIdentifier = UUID.randomUUID().toString()
        val httpBuilder = httpUrl.newBuilder()
            .addEncodedQueryParameter("nonce", uniqueIdentifier)
        params.forEach { entry ->
            httpBuilder.addEncodedQueryParameter(entry.key, entry.value)
        }
        val newUrl = httpBuilder.build()

        val request = Request.Builder()
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Accept", "application/hal+json,application/json")
            .method(HttpMethod.GET.name, null)
            .url(newUrl)
            .build()
        val callback = InitAuthSequenceCallback(it, objectMapper)
        httpClient.newCall(request).enqueue(callback)
    }.flatMap {
        it.action?.let { action ->
            if (action.containsErrorFragment()) {
                Single.error<InitAuthResponse>(toServerException(action))
            } else {
                Single.just(it)
            }
        } ?: Single.just(it)
    }

    fun retrieveSvkImage(url: HttpUrl): Single<String> = createSingle<String> {
        val request = Request.Builder()
            .url(url)
            .build()

        // Parsing of the image body is left to the injected `imageParser`, which builds the
        // callback around this emitter.
        val callback = imageParser.responseParser(it)

        httpClient.newCall(request).enqueue(callback)
    }

    fun retrieveSvkImageList(url: HttpUrl): Single<List<SvkImage>> = createSingle<List<SvkImage>> {
        val request = Request.Builder()
            .url(url)
            .build()

        // The anonymous `TypeReference` keeps the `List<SvkImage>` element type, so Jackson builds
        // `SvkImage` objects rather than maps.
        val callback = GenericParsingCallback(it, objectMapper, object : TypeReference<List<SvkImage>>() {})

        httpClient.newCall(request).enqueue(callback)
    }

    /**
     * When the callback returns a transaction, the URL is `webSsoPrefix + transaction.id` resolved
     * against the init action. Otherwise the redirect location is used, rewritten the same way if
     * it has a `transactionID` query parameter. Every failure, including a missing location, is
     * wrapped in `GenericAuthenticationException`.
     */
    fun requestAuthenticationUrl(
        initResponse: InitAuthResponse,
        webSsoPrefix: String
    ): Single<Pair<HttpUrl, IcgTransaction?>> =
        createSingle<Pair<String?, IcgTransaction?>> {
            followRedirection(initResponse, TransactionCallback(it, objectMapper))
        }
            .map { (redirectLocation, transaction) ->
                if (transaction != null) {
                    (initResponse.action ?: "").asUrl().resolveLocation(webSsoPrefix, transaction.id) to transaction
                } else {
                    (redirectLocation ?: authentError()).appendTransactionId(webSsoPrefix) to null
                }
            }
            .onErrorResumeNext { Single.error(GenericAuthenticationException(cause = it)) }

    fun requestAuthenticationWebViewUrl(initResponse: InitAuthResponse): Single<String> = createSingle<String> {
        followRedirection(initResponse, SimpleRedirectCallback(it, objectMapper))
    }

    /**
     * Serializes the key and factor as an `AuthFactorRequest` JSON body and POSTs it to
     * `<url>/step`. The previous transaction goes to the callback, and a result without a
     * transaction fails with "Invalid transaction".
     */
    fun sendAuthentFactor(url: HttpUrl, authData: Pair<String, AuthFactor>, transaction: IcgTransaction?): Single<IcgTransaction> =
        createSingle<Pair<String?, IcgTransaction?>> {
            val (key, factor) = authData
            val requestBody = RequestBody.create(
                MEDIATYPE.JSON.mediaType,
                objectMapper.writeValueAsString(AuthFactorRequest(key, factor))
            )
            val request = Request.Builder()
                .post(requestBody)
                .url(url.newBuilder().addPathSegment(stepPath).build())
                .build()

            val callback = TransactionCallback(it, objectMapper, transaction)

            httpClient.newCall(request).enqueue(callback)
        }.mapToTransaction()

    /**
     * Follows the SAML redirect. If the resulting URL starts with the configured redirect URL
     * (case-insensitive), it is final; otherwise exactly one more GET is made through
     * `retrieveBAPIToken`.
     */
    fun authorizeBAPI(samlReponse: SamlResponse): Single<String> =
        createSingle<String> {
            followRedirection(samlReponse, SimpleRedirectCallback(it, objectMapper))
        }
            .flatMap {
                if (it.startsWith(readAuthenticationConfiguration().redirectUrl, true)) {
                    Single.just(it)
                } else {
                    retrieveBAPIToken(it)
                }
            }
            .map { url ->
                if (url.contains(URL_ERROR_FRAGMENT))
                    // Throwing inside `map` makes RxJava deliver the exception as the Single's
                    // error.
                    throw toServerException(url)
                else
                    url
            }

    fun retrieveBAPIToken(url: String): Single<String> = createSingle<String> {
        val request = Request.Builder()
            .get()
            .url(url)
            .build()

        val callback = SimpleRedirectCallback(it, objectMapper)

        httpClient.newCall(request).enqueue(callback)
    }

    /**
     * Single poll of a waiting state; the body is classified by `parseWaitingStatus`, so polling
     * repeatedly means resubscribing.
     */
    fun checkWaitingState(url: HttpUrl): Single<WaitingStatus> = createSingle<WaitingStatus> {
        val request = Request.Builder()
            .get()
            .url(url)
            .addHeader("Accept", "application/hal+json,application/json")
            .build()
        val callback =
            GenericCallback.create(it, objectMapper, ::parseWaitingStatus)
        httpClient.newCall(request).enqueue(callback)
    }

    fun initTransaction(location: HttpUrl): Single<IcgTransaction> = createSingle<Pair<String?, IcgTransaction?>> {
        val request = Request.Builder()
            .method(HttpMethod.GET.name, null)
            .url(location)
            .build()
        val callback = TransactionCallback(it, objectMapper)
        httpClient.newCall(request).enqueue(callback)
    }.mapToTransaction()

    /**
     * Same `step` endpoint as `sendAuthentFactor`, but with the constant `{"fallback": {}}` body
     * instead of a factor.
     */
    fun fallback(url: HttpUrl, transaction: IcgTransaction?): Single<IcgTransaction> = createSingle<Pair<String?, IcgTransaction?>> {
        val requestBody = RequestBody.create(MEDIATYPE.JSON.mediaType, fallbackBody)
        val request = Request.Builder()
            .post(requestBody)
            .url(url.newBuilder().addPathSegment(stepPath).build())
            .build()
        val callback = TransactionCallback(it, objectMapper, transaction)
        httpClient.newCall(request).enqueue(callback)
    }.mapToTransaction()

    fun cancelAuthentication(
        url: HttpUrl,
        transaction: IcgTransaction?
    ): Single<IcgTransaction> =
        createSingle<Pair<String?, IcgTransaction?>> {
            // Cancellation sends a fixed body with a null reason.
            val requestBody = RequestBody.create(MEDIATYPE.JSON.mediaType, """{"cancel":{"reason":null}}""")
            val request = Request.Builder()
                .post(requestBody)
                .url(url.newBuilder().addPathSegment(stepPath).build())
                .build()
            val callback = TransactionCallback(it, objectMapper, transaction)
            httpClient.newCall(request).enqueue(callback)
        }.mapToTransaction()

    fun renewSession(
        url: HttpUrl
    ): Completable = createCompletable {

        // `encodedPath` replaces the whole path of `url` with the configured keep-alive path,
        // while scheme, host and query are kept. OkHttp requires that path to start with '/'.
        val request = Request.Builder()
            .get()
            .url(url.newBuilder().encodedPath(readAuthenticationConfiguration().keepAlivePath).build())
            .build()

        val callback = KeepAliveCallback(it, objectMapper)

        httpClient.newCall(request).enqueue(callback)
    }

    /**
     * Follows the SAML redirect with a no-op parser, so only success or failure of the exchange
     * reaches the Completable.
     */
    fun finalizeCancellation(samlResponse: SamlResponse): Completable = createCompletable {
        followRedirection(samlResponse, emptyCallback(it))
    }

    private fun readAuthenticationConfiguration(): AuthenticationConfiguration {
        return config.authConfig
    }

    private fun Single<Pair<String?, IcgTransaction?>>.mapToTransaction(): Single<IcgTransaction> =
        map {
            // A pair without a transaction, for example a plain redirect, becomes a "Invalid
            // transaction" error.
            it.second ?: authentError()
        }

    /**
     * `singleOrError` succeeds only after the emitter emits exactly one item and completes.
     * Completion with no item gives `NoSuchElementException`, and a second item gives
     * `IllegalArgumentException`. Exceptions thrown inside `function` reach subscribers as errors
     * through `Observable.create`.
     */
    private fun <Result> createSingle(function: (ObservableEmitter<Result>) -> Unit): Single<Result> =
        Observable.create(function)
            .singleOrError()

    /**
     * Emitted items are discarded; only completion or error reaches the Completable.
     */
    private fun createCompletable(function: (ObservableEmitter<Unit>) -> Unit): Completable =
        Observable.create(function)
            .ignoreElements()

    /**
     * The parse lambda returns Unit, so any body is accepted and the callback only signals
     * outcome.
     */
    private fun emptyCallback(emitter: ObservableEmitter<Unit>): GenericCallback<Unit> =
        GenericCallback.create(
            emitter, objectMapper
        ) { }

    /**
     * A response without an action throws before any request is sent. Inside a create block, that
     * exception becomes the stream's error.
     */
    private fun followRedirection(response: FullRedirectResponse, callback: Callback) {
        val newRequest = buildRequest(
            response.method,
            response.action ?: throw IllegalStateException("Cannot proceed the redirection"),
            response.parameters
        )
        httpClient.newCall(newRequest).enqueue(callback)
    }

    private fun buildRequest(
        method: String,
        url: String,
        params: Map<String, String>
    ): Request {
        val httpUrl = url.asUrl().newBuilder()

        // POST sends params as a form body, and GET sends them as already-encoded query
        // parameters. Any other method gets no body, and its params are dropped.
        val requestBody = when (method) {
            "POST" -> {
                val formBuilder = FormBody.Builder()
                params.forEach { entry ->
                    formBuilder.add(entry.key, entry.value)
                }
                // The cast gives both branches the nullable `RequestBody?` type expected by
                // `method`.
                formBuilder.build() as RequestBody?
            }
            "GET" -> {
                params.forEach { entry ->
                    httpUrl.addEncodedQueryParameter(entry.key, entry.value)
                }
                null
            }
            else -> null
        }

        return Request.Builder()
            .addHeader("Accept", "application/hal+json,application/json")
            .method(method, requestBody)
            .url(httpUrl.build())
            .build()
    }

    /**
     * Unparseable strings (missing scheme, bad host) throw `URISyntaxException` instead of
     * returning null.
     */
    private fun String.asUrl(): HttpUrl =
        this.toHttpUrlOrNull() ?: throw URISyntaxException(this, "Incorrect URL")

    /**
     * "valid" must start a word, while "progress" is a plain substring, checked in order. A body
     * containing both "valid" and "progress" counts as SUCCESS.
     */
    private fun parseWaitingStatus(body: String): WaitingStatus {
        return when {
            // Case-sensitive: "VALID" does not match, and "invalid" does not match because no word
            // boundary precedes its 'v', so "invalid, in progress" yields PROGRESS.
            Regex("\\bvalid").containsMatchIn(body) -> WaitingStatus.SUCCESS
            body.contains("progress") -> WaitingStatus.PROGRESS
            else -> throw IllegalStateException("Incorrect response format")
        }
    }

    /**
     * Returning `Nothing` lets this be used after `?:` and inside `map` in place of a value.
     */
    private fun authentError(): Nothing {
        throw GenericAuthenticationException(message = "Invalid transaction")
    }

    private fun String.appendTransactionId(webSsoPrefix: String): HttpUrl {
        val url = asUrl()
        return url.queryParameter("transactionID")?.let {
            url.resolveLocation(webSsoPrefix, it)
        } ?: url
    }

    private fun HttpUrl.resolveLocation(webSsoPrefix: String, transactionId: String): HttpUrl =
        newBuilder("$webSsoPrefix$transactionId")?.build()
            ?: error("Location could not be retrieved")

    private fun String.containsErrorFragment(): Boolean {
        return contains(URL_ERROR_FRAGMENT)
    }

    /**
     * `error_uri` takes priority and must parse as a URL. `error_description` is used only when it
     * is absent. Any exception during parsing is logged, and a detail-free exception is returned
     * instead.
     */
    fun toServerException(url: String): AuthenticationServerException {
        return try {
            val normalizedUrl = urlNormalizer.normalize(url)
            val error = normalizedUrl.queryParameter(errorUriKey)
            val errorDescription = normalizedUrl.queryParameter(errorDescriptionKey)
            when {
                error != null -> AuthenticationServerException(error.asUrl())
                errorDescription != null -> AuthenticationServerException(errorDescription = errorDescription)
                else -> AuthenticationServerException()
            }
        } catch (e: Exception) {
            Timber.e(e, "Erreur lors du parsing de l'url d'erreur après authentification forte")
            AuthenticationServerException()
        }
    }

    /**
     * Path segment appended for the factor, fallback and cancel POSTs.
     */
    private val stepPath = "step"

    private val fallbackBody = """{
	"fallback": {}
}""".trimIndent()

    /**
     * Query keys read from error URLs by `toServerException`.
     */
    private val errorDescriptionKey = "error_description"

    private val errorUriKey = "error_uri"
}
