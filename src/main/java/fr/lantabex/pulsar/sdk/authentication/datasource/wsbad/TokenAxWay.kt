/*
 * Exchanges a WS BAD session for an access token from the authentication server. buildToken puts
 * the three session values and a version value into JWT claims and signs them with HS256.
 * getAccessToken posts that JWT as a form-encoded assertion, along with the client credentials,
 * and maps a 200 response body to AccessTokenWSBADServer. Each call makes one synchronous HTTP
 * request and keeps no state between calls.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

import okhttp3.HttpUrl.Companion.toHttpUrl

import okhttp3.MediaType.Companion.toMediaTypeOrNull

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.InvalidTokenException
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.HttpMethod
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.impl.TextCodec
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import timber.log.Timber

class TokenAxWay(private val objectMapper: ObjectMapper,
                 private val okHttpClient: OkHttpClient,
                 private val pulsarConfiguration: PulsarConfiguration) {


    /**
     * The four claim-name constants are the keys of the claims map built in buildToken.
     */
    companion object {
        const val AS_TOKEN_PATH = "api/oauth/token"
        const val AS_GRANT_TYPE = "urn:itce:params:oauth:grant-type:dotnet-bearer"
        const val SECRET_KEY = "SECRET_KEY_PLACEHOLDER"
        const val ASPXAUTH = ".ASPXAUTH"
        const val ASPNET_SessionId = "ASP.NET_SessionId"
        const val CEIPHONE = "CEIPHONE"
        const val VERSION = "VERSION"
    }

    /**
     * The key is the Base64URL encoding of SECRET_KEY, and compact() returns the dot-separated
     * header.payload.signature string.
     */
    private fun buildToken(wsBadToken: WSBadToken, urlWSBAD: UrlWSBAD): String {

        val claims = HashMap<String, Any>().apply {
            this[ASPXAUTH] = wsBadToken.tokenASPX
            this[ASPNET_SessionId] = wsBadToken.sessionID
            this[CEIPHONE] = wsBadToken.ceIphone
            this[VERSION] = urlWSBAD.redirectVersionCookie
        }

        val builder = Jwts.builder()

        builder.setClaims(claims)

        val encodedKey = TextCodec.BASE64URL.encode(SECRET_KEY)
        builder.signWith(SignatureAlgorithm.HS256, encodedKey)

        return builder.compact()
    }

    /**
     * Blocks the calling thread. It throws InvalidTokenException on a non-200 status or an empty
     * body, and it lets network and Jackson errors propagate to the caller.
     */
    fun getAccessToken(wsBadToken: WSBadToken): AccessTokenWSBADServer {

        val baseUrl = pulsarConfiguration.urlAuthentServer

        //generation d'un jwt, sous base 64, signé à l'aide du secret
        val token: String = buildToken(wsBadToken, pulsarConfiguration.wsBadConfig.wsBadUrl)

        val clientID = pulsarConfiguration.authConfig.credentials.clientId
        val clientSecret = pulsarConfiguration.authConfig.credentials.clientSecret
        val scope = pulsarConfiguration.authConfig.scope

        val requestUrl = "${baseUrl}/${AS_TOKEN_PATH}".toHttpUrl()

        // Each value is inserted as it is, with no URL encoding applied here.
        var str = "assertion=${token}&client_id=${clientID}&grant_type=${AS_GRANT_TYPE}&client_secret=${clientSecret}"

        if (scope.isNotEmpty()) {//Ajout du scope que si défini.
            str += "&scope=${scope}"
        }

        val requestBody: RequestBody = RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), str)

        val requestAccessToken = Request.Builder()
                .method(HttpMethod.POST.name, requestBody)
                .url(requestUrl)
                .build()

        val responseBody = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(requestAccessToken))
        // A missing body becomes an empty string, which the check below treats as a failure.
        val bodyResponseStr = responseBody.body?.string() ?: ""

        val codeReturn = responseBody.code

        Timber.i("Code retour : ${codeReturn}")
        Timber.i("response${responseBody.headers}")

        // For example, a 200 with no body and a 401 with a JSON body both end in
        // InvalidTokenException.
        if (bodyResponseStr.isNotEmpty() && codeReturn == 200) {
            return objectMapper.readValue(bodyResponseStr, AccessTokenWSBADServer::class.java)
        } else {
            throw InvalidTokenException("Erreur lors de la génération du jeton JWT")
        }
    }

}
