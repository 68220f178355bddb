/*
 * Declares the HTTP verbs a REST data source offers as RxJava 3 types: a call whose answer is not
 * read returns Completable, and a call whose answer is parsed returns a Single of the type a
 * Jackson TypeReference names. Every method takes optional query parameters and extra headers, an
 * empty list by default. The two reified extensions at the end build the TypeReference for callers
 * from the type they expect.
 */
package fr.lantabex.pulsar.comm

import com.fasterxml.jackson.core.type.TypeReference
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The REST calls an [ApiFacade] makes; [T] is the family of resources of the source.
 */
interface RestDataSource<T> {
    fun deleteResource(uri: String,
                       queryParams: List<Pair<String, Any?>>? = null,
                       additionalHeaders: List<Pair<String, String>> = emptyList()): Completable

    /**
     * The answer is read as resourceType and emitted once.
     */
    fun <R : Any> getResource(uri: String, resourceType: TypeReference<R>,
                        queryParams: List<Pair<String, Any?>>? = null,
                        additionalHeaders: List<Pair<String, String>> = emptyList()): Single<R>

    /**
     * data is the request body; the Single holds the answer read as resourceType.
     */
    fun <R : Any> postResource(uri: String, resourceType: TypeReference<R>, data: Any,
                         queryParams: List<Pair<String, Any?>>? = null,
                         additionalHeaders: List<Pair<String, String>> = emptyList()): Single<R>

    fun postResourceWithoutResult(uri: String, data: Any,
                                  queryParams: List<Pair<String, Any?>>? = null,
                                  additionalHeaders: List<Pair<String, String>> = emptyList()): Completable

    /**
     * Only completion or failure is reported; any answer body is not read into a type.
     */
    fun putResource(uri: String, data: Any,
                    queryParams: List<Pair<String, Any?>>? = null,
                    additionalHeaders: List<Pair<String, String>> = emptyList()): Completable

    /**
     * An overload of putResource; passing a TypeReference selects this one, and the answer is read
     * into R.
     */
    fun <R : Any> putResource(uri: String, resourceType: TypeReference<R>, data: Any,
                        queryParams: List<Pair<String, Any?>>? = null,
                        additionalHeaders: List<Pair<String, String>> = emptyList()): Single<R>
}

/** [RestDataSource.getResource] with the resource type the caller expects. */
inline fun <reified R : Any> RestDataSource<*>.getResource(uri: String): Single<R> =
    getResource(uri, object : TypeReference<R>() {})

/** [RestDataSource.postResource] of [payload] with the resource type the caller expects. */
inline fun <reified R : Any> RestDataSource<*>.postResource(uri: String, payload: Any): Single<R> =
    postResource(uri, object : TypeReference<R>() {}, payload)
