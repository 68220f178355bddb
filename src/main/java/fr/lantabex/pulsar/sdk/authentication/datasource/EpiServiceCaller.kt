/*
 * Sends JSON POST requests to a fixed HTTPS host through a copy of the injected OkHttp client that
 * does not follow redirects. One request trades a JWT for a TokenResponse, and the other posts an
 * EpiProxy with a bearer token and reads back an EpiProxiesResponse. Each method wraps an enqueued
 * call in createSingle and hands the emitter, the shared ObjectMapper and a TypeReference to
 * GenericParsingCallback.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import okhttp3.MediaType.Companion.toMediaTypeOrNull

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.createSingle
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.GenericParsingCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.request.EpiProxy
import fr.lantabex.pulsar.sdk.authentication.datasource.response.EpiProxiesResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class EpiServiceCaller(
    val objectMapper: ObjectMapper,
    okHttpClient: OkHttpClient
) {

    /**
     * Built from the injected client so it keeps that client's settings, but with redirects turned
     * off: a 3xx reply over HTTP or HTTPS reaches the callback as it is instead of being followed.
     */
    private val httpClient: OkHttpClient = okHttpClient.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    fun requestAccessToken(jwt: String): Single<TokenResponse> {
        // The grant type and scope are fixed, and only the JWT varies; it is written straight into
        // the JSON text.
        val bodyToken = """
            {
              "grant_type": "urn:ietf:params:oauth:grant-type:jwt-bearer",
              "assertion": "$jwt",
              "scope": "p2p:transferMoney wallet:provisioning"
            }""".trimIndent()

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), bodyToken)

        return createSingle<TokenResponse> { emitter ->
            val request: Request.Builder = Request.Builder()
                .url("https://api.int.epi.engineering/api/authentication/consumer/oauth/token")
                .post(body)
                .addHeader("Accept", "application/hal+json;charset=UTF-8")
            // The callback gets the Single's emitter, so the outcome of the asynchronous enqueue
            // is delivered to subscribers through that emitter.
            httpClient.newCall(request.build())
                .enqueue(
                    GenericParsingCallback(
                        emitter,
                        objectMapper,
                        object : TypeReference<TokenResponse>() {}
                    )
                )
        }
    }

    @Throws(JsonProcessingException::class)
    fun fetchEpiContactList(accessToken: String, epiProxy: EpiProxy): Single<EpiProxiesResponse> {
        // Serialization runs before and outside the createSingle block, so a
        // JsonProcessingException from writeValueAsString is thrown by this method itself rather
        // than through the block.
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            objectMapper.writeValueAsString(epiProxy)
        )

        return createSingle<EpiProxiesResponse> { emitter ->
            val request = Request.Builder()
                .url("https://api.int.epi.engineering/api/proxy-indicators")
                .post(body)
                .addHeader("Accept", "application/hal+json;charset=UTF-8")
                .addHeader("Authorization", "Bearer $accessToken")
            httpClient.newCall(request.build())
                .enqueue(
                    GenericParsingCallback(
                        emitter,
                        objectMapper,
                        object : TypeReference<EpiProxiesResponse>() {}
                    )
                )
        }
    }
}
