package fr.lantabex.pulsar.sdk.authentication.pisp

import android.net.Uri
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Starts a payment initiation: the link's path and query are asked of the authentication server, which
 * answers with the payment's identification. Blocking; null when the link is refused or cannot be read.
 */
class PispCaller(
    private val configuration: PulsarConfiguration,
    private val client: OkHttpClient,
    private val mapper: ObjectMapper
) {

    fun getIdentification(url: String): IdentificationPispResponse? = try {
        val link = Uri.parse(url)
        val request = Request.Builder()
            .url(configuration.urlAuthentServer + link.encodedPath.orEmpty() + (link.encodedQuery?.let { "?$it" } ?: ""))
            .header("Accept", "application/json")
            .build()
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) mapper.readValue(response.body!!.string(), IdentificationPispResponse::class.java) else null
        }
    } catch (e: Exception) {
        Timber.w(e)
        null
    }
}
