/*
 * Reified shortcuts over MenigaDataSource: each one turns its type argument into an anonymous
 * TypeReference subclass, which keeps T at runtime, and forwards uri, data and queryParams to the
 * member of the same name.
 */
@file:JvmName("MenigaDataSourceKt")

package fr.lantabex.pulsar.sdk.datasource.meniga.resources

import com.fasterxml.jackson.core.type.TypeReference

import io.reactivex.Single

/**
 * Omitted queryParams are passed on as null.
 */
inline fun <reified T : MenigaResource> MenigaDataSource.getResource(uri: String, queryParams: Map<String, String>? = null): Single<T> =
        getResource(uri, object : TypeReference<T>() {}, queryParams)

inline fun <reified T : MenigaResource> MenigaDataSource.postResource(uri: String, data: Any, queryParams: Map<String, String>? = null): Single<T> =
        postResource(uri, object : TypeReference<T>() {}, data, queryParams)

inline fun <reified T : MenigaResource> MenigaDataSource.putResource(uri: String, data: Any, queryParams: Map<String, String>? = null): Single<T> =
        putResource(uri, object : TypeReference<T>() {}, data, queryParams)
