/*
 * Contract for REST delete and put calls that report only completion or error.
 */
package fr.lantabex.pulsar.sdk.datasource

import io.reactivex.Completable

interface RestDataSource<T> {

    fun deleteResource(uri: String, queryParams: Map<String, String>? = null): Completable
    fun putResource(uri: String, data: Any, queryParams: Map<String, String>? = null): Completable

}
