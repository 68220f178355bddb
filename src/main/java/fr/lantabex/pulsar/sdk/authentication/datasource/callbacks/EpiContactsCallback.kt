/*
 * Turns an HTTP response body into the type named by a concrete subclass's generic argument.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import com.fasterxml.jackson.core.type.TypeReference
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response
import timber.log.Timber

open class EpiContactsCallback<R> protected constructor() : GenericCallback<R>(null, null) {

    /**
     * Reads the type from the runtime class's direct superclass, so a subclass must extend
     * EpiContactsCallback<Foo> directly; otherwise the cast fails.
     */
    private var typeReference: TypeReference<R>? = object : TypeReference<R>() {
        override fun getType(): Type =
            (this@EpiContactsCallback.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Response): R {
        // use closes the body after it is read, and a missing body becomes an empty string.
        return response.body.use { body ->
            val string = (body?.string() ?: "")
                .also { Timber.d("Received response for ${response.request.url}: $it") }
            objectMapper.readValue(string, typeReference)
        }
    }
}
