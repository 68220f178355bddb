package fr.lantabex.pulsar.comm.cache

import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.rxjava3.core.Single
import java.io.File

/**
 * Keeps the last successful result of a request in a file of [directory], named after its key,
 * so that it survives the process. A read serves the request's result when it succeeds and the
 * stored copy when it fails.
 */
class DiskCacheManager(private val directory: File, private val objectMapper: ObjectMapper) {

    fun <R : Any> cache(key: CachedResourceKey, source: Single<R>, type: Class<R>): Single<R> {
        val file = File(directory, "cache_" + key.toString().hashCode().toUInt())
        return source
            .doOnSuccess { result ->
                directory.mkdirs()
                file.writeText(objectMapper.writeValueAsString(result))
            }
            .onErrorResumeNext { error ->
                if (file.exists()) Single.fromCallable { objectMapper.readValue(file, type) } else Single.error(error)
            }
    }
}
