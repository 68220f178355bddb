package fr.lantabex.pulsar.comm

import com.appdynamics.eumagent.runtime.networkrequests.OkHttp3
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import timber.log.Timber
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

/**
 * Simple, Abstract REST DataSource. Allows Clients to post to and extract resources from
 * REST APIs in a simple way. Using the supplied [OkHttpClient] the implementation
 * returns the results in a callback based way. [RestDataSource.deleteResource], [RestDataSource.postResource], [RestDataSource.putResource] and [RestDataSource.getResource]
 * are available for Clients to consume and will automatically add the headers built by the
 * [HeaderBuilder] to the requests.
 *
 * @param T The Type which is restricted to the implementation of [RestResource]
 */
abstract class AbstractRestDataSource<T : RestResource>(private val okHttpClient: OkHttpClient,
                                                         protected val objectMapper: ObjectMapper,
                                                         private val headerBuilder: HeaderBuilder) : RestDataSource<T> {

    /**
     * [io.reactivex.rxjava3.core.Single] to flat map the basic request headers to
     * add additional headers if provided to the single.
     *
     * @param additionalHeaders The additional headers which can contain OAuth headers
     * @param headers The headers built for the request, to which the additional headers are appended
     * @return A [io.reactivex.rxjava3.core.Single] with all headers necessary
     * for the request
     */
    private fun mergeHeaders(additionalHeaders: List<Pair<String, String>>,
                             headers: MutableList<Pair<String, String>>): Single<List<Pair<String, String>>> {
        // Appends to the caller's list in place, after the built headers. A name present in both
        // is sent twice, because buildRequest uses addHeader, which adds rather than replaces.
        headers.addAll(additionalHeaders)
        return Single.just(headers)
    }

    /**
     * Creates an OkHttp [Call] for the call which is then
     * hooked onto an [Observable] and is Subscribed on a call.
     *
     * @param method The [HttpMethod] which needs to be triggered.
     * @param headerParams Any [Pair]s of String as headers which need to be sent to the API
     * @param uri The URI to call
     * @param queryParams [Pair]s of any QueryParams to be added to the URI if any at all
     * @param data The data to be transferred
     * @return An OkHttp [Call] for the passed in parameters
     */
    private fun createCall(method: HttpMethod,
                           headerParams: List<Pair<String, String>>,
                           uri: String,
                           queryParams: List<Pair<String, Any?>>?,
                           data: Any?): Call {
        return buildRequest(method,
                buildURL(uri, queryParams),
                headerParams,
                data)
                .run { buildOkHttpClient(timeoutFor(method), method == HttpMethod.GET).newCall(this) }
    }

    /**
     * newBuilder keeps the injected client's settings and only overrides the three timeouts and
     * the retry flag.
     */
    private fun buildOkHttpClient(timeOut: Long, retry: Boolean = false): OkHttpClient =
            okHttpClient.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retry)
                    .build()

    private fun createRequestBody(data: Any?): RequestBody? {
        // The order of branches matters. A String is sent as is, and only other non-null objects
        // are serialized with Jackson. A File is always sent as JPEG, whatever getMediaType
        // returns.
        return when (data) {
            is String -> RequestBody.create(getMediaType(), data)
            is RequestBody -> data
            is File -> RequestBody.create(MEDIATYPE.IMAGE_JPEG.mediaType, data)
            // OkHttp throws when POST or PUT gets a null body, so those methods need non-null
            // data.
            null -> null
            else -> {
                val body = objectMapper.writeValueAsString(data)
                Timber.d(body)
                RequestBody.create(getMediaType(), body)
            }
        }
    }

    private fun resolveUrl(url: String, contextRoot: String): String {
        // With contextRoot "/api", "accounts" and "/accounts" both become "/api/accounts", while
        // "/api/x" is kept as is.
        return if (!url.startsWith(contextRoot)) {
            contextRoot + (if (url.startsWith("/")) "" else "/") + url
        } else {
            url
        }
    }

    /**
     * Gives GET 40 seconds and every other method 120 seconds. This applies separately to the
     * connect, read and write timeouts.
     */
    private fun timeoutFor(method: HttpMethod): Long = if (method == HttpMethod.GET) 40L else 120L

    /**
     * Provides the abstract implementation of calling the REST API. Implementing APIs will
     * just need to supply the relevant headers and response handling.
     *
     * @param method The [HttpMethod] which needs to be triggered.
     * @param headerParams Any [Pair]s of String as headers which need to be sent to the API
     * @param uri The URI to call
     * @param resourceType The Type of the entity to be returned by the API
     * @param queryParams [Pair]s of any QueryParams to be added to the URI if any at all
     * @param data The data to be transferred
     *
     * @return The [io.reactivex.rxjava3.core.Observable] of the correctly deserialized Type
     */
    private fun invokeCall(method: HttpMethod,
                           headerParams: List<Pair<String, String>>,
                           uri: String,
                           resourceType: TypeReference<*>?,
                           queryParams: List<Pair<String, Any?>>? = null,
                           data: Any? = null): Observable<Any> {
        // The call is built and enqueued anew on each subscription, so subscribing twice sends two
        // requests.
        return Observable.create { emitter ->
            val call = createCall(method, headerParams, uri, queryParams, data)
            call.enqueue(buildResponseListener(emitter, resourceType))
            // Disposing the subscriber cancels the in-flight OkHttp call.
            emitter.setCancellable {
                call.cancel()
            }
        }
    }

    /**
     * Builds the request headers for the given method and URI, appends the additional
     * headers and hands them to the given call.
     *
     * @param method method the method which has been called
     * @param uri the URI which is part of the method - Authentication strategy may be decided
     * by the intercepting server based on the URI or method.
     * @param additionalHeaders headers to append to the built ones
     * @param call the call to run with the merged headers
     * @return The Observable of the correctly extracted Type.
     */
    private fun makeAuthenticatedCall(method: HttpMethod,
                                      uri: String,
                                      additionalHeaders: List<Pair<String, String>> = listOf(),
                                      call: (List<Pair<String, String>>) -> Observable<Any>): Observable<Any> {
        // The header pairs are gathered into one list; an empty source sends no extra header.
        return headerBuilder.buildRequestHeaders(uri, method)
                .toList()
                .flatMap { mergeHeaders(additionalHeaders, it) }
                .toObservable()
                .flatMap { headers ->
                    call(headers)
                }
    }

    /**
     * Ensures the URL is encoded to an absolute URL before processing by the OkHttpClient.
     * Consumers of this API can either provide an absolute URL or a relative URI.
     *
     * @param url The "url" which needs to be handled
     * @param contextRoot The context root prefixed to a relative URI
     * @param baseUrl The base URL a relative URI is resolved against
     * @return The absolute URL which has been ensured
     */
    fun asAbsoluteURI(url: String, contextRoot: String = "", baseUrl: HttpUrl) = try {
        // An absolute URL is returned unchanged. A relative one is given the context root first
        // and then resolved against baseUrl.
        URI(url).let { uri ->
            uri.isAbsolute.let { isAbsolute ->
                if (isAbsolute) {
                    url
                } else {
                    "${baseUrl.resolve(resolveUrl(url, contextRoot))}"
                }
            }
        }
    } catch (ex: URISyntaxException) {
        // A string that java.net.URI cannot parse is returned unchanged and left to the caller to
        // handle.
        url
    }

    fun buildRequest(method: HttpMethod,
                     url: HttpUrl,
                     headerParams: List<Pair<String, String>>,
                     data: Any?): Request {
        val callBuilder = Request.Builder().apply {
            with(method) {
                // Only GET and POST announce that they accept HAL or JSON. PUT and DELETE send no
                // Accept headers.
                if (this == HttpMethod.GET || this == HttpMethod.POST) {
                    addHeader("Accept", "application/hal+json,application/json")
                    addHeader("Accept-Charset", "UTF-8")
                }
            }

            // Caller headers come after the Accept headers, so a caller's Accept is added next to
            // the default one rather than replacing it.
            headerParams.forEach { (name, value) -> addHeader(name, value) }
        }

        callBuilder
                .method(method.name, createRequestBody(data))
                .url(url)
        // Keep this call after method and url are set and right before build(), so the builder it
        // receives is complete.
        OkHttp3.Request.Builder.build.a(callBuilder)
        return callBuilder.build()
    }

    /**
     * Builds the URL with any relevant parameters. The query parameters are added
     * as already encoded.
     *
     * @param url The url to be made absolute
     * @param params Any query parameters which need to be added to the URI
     * @return The built URL.
     */
    internal fun buildURL(url: String, params: List<Pair<String, Any?>>?): HttpUrl {
        // This calls the one-argument abstract asAbsoluteURI, not the overload above. toHttpUrl
        // throws for a string that is not a valid http or https URL.
        val builder = asAbsoluteURI(url).toHttpUrl().newBuilder()

        // Values are added as already encoded, so callers must percent-encode keys and values
        // themselves. A null value leaves its parameter out.
        params?.forEach { (key, value) ->
            if (value != null) builder.addEncodedQueryParameter(key, value.toString())
        }
        Timber.d("Called URL: $builder")

        return builder.build()
    }

    override fun deleteResource(uri: String,
                                queryParams: List<Pair<String, Any?>>?,
                                additionalHeaders: List<Pair<String, String>>): Completable {
        // Any emitted body is dropped, and only completion or error reaches the caller.
        return makeAuthenticatedCall(HttpMethod.DELETE, uri, additionalHeaders) { mergedHeaders ->
            val call = invokeCall(HttpMethod.DELETE, mergedHeaders, uri, null,
                    queryParams, null)
            call
        }.ignoreElements()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any> getResource(uri: String, resourceType: TypeReference<R>,
                             queryParams: List<Pair<String, Any?>>?,
                             additionalHeaders: List<Pair<String, String>>): Single<R> {
        // firstOrError fails with NoSuchElementException if the listener completes without
        // emitting anything.
        return makeAuthenticatedCall(HttpMethod.GET, uri, additionalHeaders) { mergedHeaders ->
            invokeCall(HttpMethod.GET, mergedHeaders, uri, resourceType,
                    queryParams, null)
        }.firstOrError() as Single<R>
    }

    private fun postResourceInternal(uri: String, resourceType: TypeReference<*>,
                                     data: Any?,
                                     queryParams: List<Pair<String, Any?>>?,
                                     additionalHeaders: List<Pair<String, String>>): Single<Any> {
        return makeAuthenticatedCall(HttpMethod.POST, uri, additionalHeaders) { mergedHeaders ->
            invokeCall(HttpMethod.POST, mergedHeaders, uri, resourceType,
                    queryParams, data)
        }.firstOrError()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any> postResource(uri: String, resourceType: TypeReference<R>, data: Any,
                              queryParams: List<Pair<String, Any?>>?,
                              additionalHeaders: List<Pair<String, String>>): Single<R> {
        return postResourceInternal(uri, resourceType, data, queryParams, additionalHeaders) as Single<R>
    }

    override fun postResourceWithoutResult(uri: String, data: Any,
                                           queryParams: List<Pair<String, Any?>>?,
                                           additionalHeaders: List<Pair<String, String>>): Completable {
        return makeAuthenticatedCall(HttpMethod.POST, uri, additionalHeaders) { mergedHeaders ->
            invokeCall(HttpMethod.POST, mergedHeaders, uri, null,
                    queryParams, data)
        }.ignoreElements()
    }

    override fun putResource(uri: String, data: Any,
                             queryParams: List<Pair<String, Any?>>?,
                             additionalHeaders: List<Pair<String, String>>): Completable {
        return makeAuthenticatedCall(HttpMethod.PUT, uri, additionalHeaders) { mergedHeaders ->
            invokeCall(HttpMethod.PUT, mergedHeaders, uri, null,
                    queryParams, data)
        }.ignoreElements()
    }

    fun putResourceWithoutResult(uri: String, data: Any,
                                 queryParams: List<Pair<String, Any?>>?,
                                 additionalHeaders: List<Pair<String, String>>): Completable {
        return makeAuthenticatedCall(HttpMethod.PUT, uri, additionalHeaders) { mergedHeaders ->
            invokeCall(HttpMethod.PUT, mergedHeaders, uri, null,
                    queryParams, data)
        }.ignoreElements()
    }

    /**
     * The cast is not checked here. If the listener emits something that is not an R, the
     * subscriber gets a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <R : Any> putResource(uri: String, resourceType: TypeReference<R>, data: Any,
                                     queryParams: List<Pair<String, Any?>>?,
                                     additionalHeaders: List<Pair<String, String>>): Single<R> {
        return makeAuthenticatedCall(HttpMethod.PUT, uri, additionalHeaders) { mergedHeaders ->
            invokeCall(HttpMethod.PUT, mergedHeaders, uri, resourceType,
                    queryParams, data)
        }.firstOrError() as Single<R>
    }

    /**
     * The returned Callback must end the emitter with onNext and onComplete, or with onError.
     * Otherwise the Single and Completable results never terminate.
     */
    abstract fun buildResponseListener(emitter: ObservableEmitter<Any>, resourceType: TypeReference<*>?): Callback

    abstract fun asAbsoluteURI(relativeUrl: String): String


    abstract fun getMediaType(): MediaType?

}
