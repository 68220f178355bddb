/*
 * Builds an OkHttp callback that emits a successful image answer as a base64 data url.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import android.util.Base64
import io.reactivex.ObservableEmitter
import okhttp3.Callback
import okhttp3.Response

/**
 * Reads a keypad image into a data url the views can show.
 */
class ImageParser {
    fun responseParser(emitter: ObservableEmitter<String>): Callback =
        object : GenericCallback<String>(emitter, null) {
            override fun parseResponse(response: Response): String {
                // Without a content type, image/png is assumed.
                val type = response.body?.contentType()?.toString() ?: "image/png"
                val bytes = response.body?.bytes() ?: ByteArray(0)
                // NO_WRAP keeps the url free of line breaks; a missing body with no type gives
                // "data:image/png;base64,".
                return "data:$type;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        }
}
