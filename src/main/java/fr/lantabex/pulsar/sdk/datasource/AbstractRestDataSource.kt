/*
 * Turns a path, an optional query map, a body and authenticated headers into an OkHttp call, and
 * exposes the response as an RxJava Observable, Single or Completable. Each verb method goes
 * through makeAuthenticatedCall, which gathers all headers from the HeaderBuilder into one list.
 * invokeCall then builds the URL, the request and a client whose timeouts depend on the HTTP
 * method, and enqueues the call with a subclass-supplied Callback that feeds the emitter.
 * Subclasses decide the media type for string and JSON bodies, how relative URLs become absolute,
 * and how responses are read. Disposing the stream cancels the call.
 */
package fr.lantabex.pulsar.sdk.datasource

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import fr.lantabex.pulsar.sdk.datasource.bapi.HttpMethod
import fr.lantabex.pulsar.comm.utils.MEDIATYPE

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import timber.log.Timber

abstract class AbstractRestDataSource<T>(
        private val okHttpClient: OkHttpClient,
        protected val objectMapper: ObjectMapper,
        private val headerBuilder: HeaderBuilder
) : RestDataSource<T> {

    /**
     * The request is built first and can throw on a bad URL; the call is then bound to a
     * per-request client copy, not to the shared client.
     */
    private fun buildCall(method: HttpMethod,
                          headerParams: List<Pair<String, String>>,
                          uri: String,
                          queryParams: Map<String, String>?,
                          data: Any?): Call {
        return buildRequest(method, buildURL(uri, queryParams), headerParams, data).let {
            val timeout = getTimeOutByMethod(method)
            return buildOkHttpClient(timeout).newCall(it)
        }
    }

    /**
     * newBuilder keeps the shared client's cookie jar, interceptors, SSL settings and connection
     * pool, and sets connect, read and write timeouts to the same value in seconds.
     */
    private fun buildOkHttpClient(timeOut: Long): OkHttpClient =
            okHttpClient.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .build()

    /**
     * Picks the body by runtime type: a String is sent as is with the subclass mediaType, a
     * RequestBody passes through, a File is sent as JPEG, null means no body, and anything else is
     * serialized to JSON by the shared ObjectMapper.
     */
    private fun buildRequestBody(data: Any?): RequestBody? =
            when(data) {
                is String -> {
                    RequestBody.create(mediaType, data)
                }
                is RequestBody -> data
                is File -> RequestBody.create(MEDIATYPE.IMAGE_JPEG.mediaType, data)
                null -> null
                else ->  {
                    val json = objectMapper.writeValueAsString(data)
                    Timber.d(json)
                    RequestBody.create(mediaType, json)
                }
            }

    /**
     * With contextRoot "/api", "users" and "/users" both become "/api/users", while "/api/users"
     * is returned unchanged; a slash is inserted only when url lacks one.
     */
    private fun getRelativePath(url:String, contextRoot: String): String {
        val prefixSlash = if (url.startsWith("/")) "" else "/"
        return if (!url.startsWith(contextRoot)) "$contextRoot$prefixSlash$url" else url
    }

    /**
     * The callback must read the response, map it with resourceType (null when no body is
     * expected) and signal the emitter.
     */
    abstract fun <U> buildResponseListener(emitter: ObservableEmitter<U>,
                                           resourceType: TypeReference<U>?): Callback

    internal abstract fun asAbsoluteURI(url: String): String

    internal fun asAbsoluteURI(url: String, contextRoot: String, baseUrl: HttpUrl): String =
            try {
                if (URI(url).isAbsolute) url
                else baseUrl.resolve(getRelativePath(url, contextRoot)).toString()
            } catch (use:URISyntaxException) {
                url
            }

    /**
     * Media type for String bodies and for JSON-serialized objects.
     */
    internal abstract val mediaType: MediaType

    /**
     * Accept headers are added only for GET and POST, before the caller headers. addHeader
     * appends, so a caller header with the same name adds a second value. OkHttp's method() throws
     * if GET gets a body, or if POST or PUT get none.
     */
    internal fun buildRequest(method: HttpMethod,
                              url: HttpUrl,
                              headerParams: List<Pair<String, String>>,
                              data: Any?):Request {
        val requestBuilderTemp = Request.Builder().run {
            if(method == HttpMethod.GET || method == HttpMethod.POST) {
                addHeader("Accept", "application/hal+json,application/json")
                addHeader("Accept-Charset", "UTF-8")
            }
            headerParams.forEach {
                addHeader(it.first, it.second)
            }
            this
        }
        return requestBuilderTemp
                .method(method.name, buildRequestBody(data))
                .url(url)
                .build()
    }

    /**
     * A null params map adds no query. Values go through addEncodedQueryParameter, so they are
     * taken as already percent-encoded. If the resolved string is not a valid HTTP URL, a
     * URISyntaxException carrying the original path is thrown.
     */
    internal fun buildURL(url: String, params: Map<String, String>?): HttpUrl {
        val url = asAbsoluteURI(url).toHttpUrlOrNull()?.newBuilder()?.run {
            if(params != null) {
                for ((key, value) in params) {
                    addEncodedQueryParameter(key, value)
                }
            }
            this
        } ?: throw URISyntaxException(url, "Incorrect URL")
        Timber.d("Called URL: $url")
        return url.build()
    }

    /**
     * GET gets 40 seconds per phase and every other method 120, overriding the shared client's
     * values.
     */
    private fun getTimeOutByMethod(method:HttpMethod): Long =
        if (method == HttpMethod.GET) 40 else 120

    /**
     * Sends no body and expects no resource; ignoreElements keeps only completion or error.
     */
    override fun deleteResource(uri: String, queryParams: Map<String, String>?): Completable =

            makeAuthenticatedCall(HttpMethod.DELETE) { headerParams ->
                invokeCall<Unit>(HttpMethod.DELETE, headerParams, uri, null, queryParams)
            }.ignoreElements()

    /**
     * firstOrError takes the first value the callback emits, and fails with NoSuchElementException
     * if it completes without one.
     */
    open fun <R: T> getResource(uri: String,
                                resourceType: TypeReference<R>,
                                queryParams: Map<String, String>?): Single<R> =
            makeAuthenticatedCall(HttpMethod.GET) { headerParams ->
                invokeCall(HttpMethod.GET, headerParams, uri, resourceType, queryParams)
            }.firstOrError()

    open fun <R: T> postResource(uri: String,
                                 resourceType: TypeReference<R>,
                                 data: Any,
                                 queryParams: Map<String, String>?): Single<R> =

            makeAuthenticatedCall(HttpMethod.POST) { headerParams ->
                invokeCall(HttpMethod.POST, headerParams, uri, resourceType, queryParams, data)
            }.firstOrError()

    /**
     * A POST that sends [headers] beside the authenticated ones.
     */
    fun <R: T> postResource(url: String, typeRef: TypeReference<R>, body: Any, headers: Map<String, String>,
                            queryParams: Map<String, String>? = null): Single<R> =

            makeAuthenticatedCall(HttpMethod.POST) { headerParams ->
                invokeCall(HttpMethod.POST, headerParams + headers.toList(), url, typeRef, queryParams, body)
            }.firstOrError()

    /**
     * A POST whose answer has no body to read (204); completes once the server accepts it.
     */
    fun postCompletable(uri: String, data: Any, queryParams: Map<String, String>? = null): Completable =

            makeAuthenticatedCall(HttpMethod.POST) { headerParams ->
                invokeCall<Unit>(HttpMethod.POST, headerParams, uri, null, queryParams, data)
            }.ignoreElements()

    /**
     * Result body is ignored; only success or failure is reported.
     */
    override fun putResource(uri: String, data: Any, queryParams: Map<String, String>?): Completable =

            makeAuthenticatedCall(HttpMethod.PUT) { headerParams ->
                invokeCall<Unit>(HttpMethod.PUT, headerParams, uri, null, queryParams, data)
            }.ignoreElements()

    open fun <R : T> putResource(uri: String,
                                 resourceType: TypeReference<R>,
                                 data: Any,
                                 queryParams: Map<String, String>?): Single<R> =

            makeAuthenticatedCall(HttpMethod.PUT) { headerParams ->
                invokeCall(HttpMethod.PUT, headerParams, uri, resourceType, queryParams, data)
            }.firstOrError()

    /**
     * toList waits for the header stream to complete, so a stream that never completes never sends
     * the request. An empty stream yields an empty list and the call still runs. A header error
     * skips the request and propagates.
     */
    private fun <R> makeAuthenticatedCall(method: HttpMethod,
                                          call: ((List<Pair<String, String>>) -> Observable<R>)):
            Observable<R> =

            headerBuilder
                    .buildRequestHeaders(method)
                    .toList()
                    .toObservable()
                    .flatMap {
                        // Runs once, because toList emits a single list.
                        call(it)
                    }

    /**
     * Observable.create defers the work, so each subscription sends a new request. Exceptions from
     * buildCall, such as a bad URL, reach the subscriber through onError.
     */
    private fun <R> invokeCall(method: HttpMethod,
                               headerParams: List<Pair<String, String>>,
                               uri: String,
                               resourceType: TypeReference<R>?,
                               queryParams: Map<String, String>? = null,
                               data: Any? = null): Observable<R> {

        return Observable.create<R> { emitter ->

            val call = buildCall(method, headerParams, uri, queryParams, data)

            // Firebase Performance wraps the callback to record network metrics and enqueues the
            // call asynchronously.
            FirebasePerfOkHttpClient.enqueue(call, buildResponseListener(emitter, resourceType))
            // Disposing the subscription cancels the in-flight call.
            emitter.setCancellable { call.cancel() }
        }
    }
}
