/*
 * Logs a subscriber in to the WS-BAD SOAP service and turns the reply into session cookies.
 * authentication builds the parameter map, has SoapGenerator wrap it in an "Authentifier"
 * envelope, posts it with a key from ApikeyManager, and then parses the HTTP response. Parsing
 * reads the XML body with WsBadResponseXMLHandler and accepts only return code "0000"; any other
 * code becomes an AuthenticationFailedException carrying the service's label. On success, the
 * Set-Cookie headers are scanned for three known cookie names, and their values are copied into a
 * WSBadCookies.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import fr.lantabex.pulsar.sdk.authentication.datasource.DacsStep
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationFailedException
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.ApikeyManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WSBadCookies
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WsBadResponseXMLHandler
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

import io.reactivex.Single

import java.io.ByteArrayInputStream

import javax.xml.parsers.SAXParserFactory

import okhttp3.Response

internal class WSBadSoapAuthentication(
    private val apikeyManager: ApikeyManager,
    private val soapGenerator: SoapGenerator,
    private val pulsarConf: PulsarConfiguration
) {
    private fun generateSoapParameters(subscriberId: String, password: String, userNumber: String?): Map<SoapRequestProperty, String> {
        // A null userNumber selects PAR and sends "0" as the user number; any non-null value, even
        // an empty string, selects PRO and is sent as given.
        val userType = if (userNumber == null) SUBSCRIBER_PART_VALUE else SUBSCRIBER_PRO_VALUE
        // mapOf keeps insertion order, and createSoapEnvelop writes elements in iteration order,
        // so this listing fixes the element order of the request body.
        return mapOf(
            SoapRequestProperty.SUBSCRIBER_NUMBER to subscriberId,
            SoapRequestProperty.SUBSCRIBER_PASSWORD to password,
            SoapRequestProperty.SUBSCRIBER_USER_NUMBER to (userNumber ?: DEFAULT_SUBSCRIBER_USER_NUMBER_VALUE),
            SoapRequestProperty.SUBSCRIBER_SERVICE_LEVEL to userType,
            SoapRequestProperty.SUBSCRIBER_ALD_MODE to DEFAULT_SUBSCRIBER_ALD_MODE,
            SoapRequestProperty.SUBSCRIBER_TERMINAL_ID to DEFAULT_SUBSCRIBER_TERMINAL_ID,
            SoapRequestProperty.SUBSCRIBER_USER_ESTABLISHMENT to pulsarConf.wsBadConfig.establishmentName,
            SoapRequestProperty.SUBSCRIBER_USER_API_KEY to DEFAULT_SUBSCRIBER_USER_API_KEY,
        )
    }

    /**
     * parse the authentication request's reponse
     * @param response WSBad SOAP response
     * @return authentication's cookies
     */
    private fun parseLoginWsBadResponse(response: Response): WSBadCookies {
        // A new factory and parser are made for each response; if setting the feature throws, the
        // exception is dropped and parsing goes on with the factory's defaults.
        SAXParserFactory.newInstance().apply {
            // refuse DTDs so no external entity is resolved, where the parser supports it
            try {
                setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            } catch (e: Exception) {
            }
        }.newSAXParser().run {
            // The handler fills handler.response while parse runs, so it is read only after parse
            // returns.
            val handler = WsBadResponseXMLHandler()
            // check if empty response not throw an uninitialize property
            val input =
                response.body?.byteStream()
                    ?: ByteArrayInputStream("".toByteArray())
            // parse input
            parse(input, handler)
            // check result
            val wsBadResponse = handler.response
            // This is exact string equality, so a code such as "0" or " 0000" fails. Because this
            // runs inside map, the exception reaches the subscriber as an error of the Single.
            if (wsBadResponse.codeRetour != AUTHENTICATION_RETURN_CODE) {
                throw AuthenticationFailedException(wsBadResponse.libelleRetour, DacsStep.Failure)
            }
            //check cookies
            val cookies = WSBadCookies()
            // Headers are checked one by one, and a later header with the same cookie name
            // overwrites the earlier value. Headers matching none of the names are ignored, and
            // the branch order decides which field a header matching several names goes to.
            response.headers(HEADER_COOKIE).forEach { cookie ->
                when {
                    // For example, "ASP.NET_SessionId=abc; path=/" gives "abc": the text after the
                    // key, cut at the first ";".
                    cookie.contains(COOKIE_ASPNET_SESSION) -> cookies.sessionID =
                        cookie.subCookie(COOKIE_ASPNET_SESSION)
                    cookie.contains(COOKIE_ASPXAUTH) -> cookies.tokenASPX =
                        cookie.subCookie(COOKIE_ASPXAUTH)
                    cookie.contains(COOKIE_IPHONE) -> cookies.CEIPHONE =
                        cookie.subCookie(COOKIE_IPHONE)
                }
            }
            // Cookies missing from the headers keep WSBadCookies' initial values; nothing here
            // checks that any cookie was found.
            return cookies
        }
    }

    /**
     * subCookie remove useless text from the origin cookie (like ;path=/ &&;domain=)
     * @param key usefull text identify in the cookie
     * ex: .ASPXAUTH=askhfjzhfjksdhfjsd;path=/; destination TOKEN_ASPX =askhfjzhfjksdhfjsd
     * @return the impacted cookie
     */
    private fun String.subCookie(
        key: String
    ) = this.substringAfter(key).substringBefore(END_COOKIE)

    /**
     * authentication on WSBad with parameters
     * @param subscriberId subscriber's id
     * @param password user's password
     * @param userNumber subscriber's number (only pro has one)
     */
    fun authentication(subscriberId: String, password: String, userNumber: String?): Single<WSBadCookies> =
        generateSoapParameters(subscriberId,password,userNumber).let {
            // The key is generated when authentication is called, not on subscription, so a
            // resubscribed Single reuses the same key.
            val apiKey = apikeyManager.generateAPIKey(subscriberId)
            soapGenerator.createSoapEnvelop(
                it,
                "Authentifier"
            ).flatMap {
                // makeRequest blocks on the subscribing thread. Non-2xx responses and call
                // failures arrive as errors, so parseLoginWsBadResponse is skipped for them.
                soapGenerator.makeRequest(
                    urlWSBad = pulsarConf.wsBadConfig.wsBadUrl.url,
                    envelope = it,
                    apiKeyToken = apiKey,
                    methodName = "Authentifier"
                )
            }.map { response ->
                parseLoginWsBadResponse(response)
            }
        }


    companion object {
        const val SUBSCRIBER_PART_VALUE = "PAR"
        const val SUBSCRIBER_PRO_VALUE = "PRO"
        const val DEFAULT_SUBSCRIBER_ALD_MODE = "0"
        const val DEFAULT_SUBSCRIBER_TERMINAL_ID = ""
        const val DEFAULT_SUBSCRIBER_USER_NUMBER_VALUE = "0"
        const val DEFAULT_SUBSCRIBER_USER_API_KEY = ""

        const val HEADER_COOKIE = "Set-Cookie"
        /**
         * subCookie cuts at the first ";", which drops attributes such as path; a value with no
         * ";" is kept to the end of the header.
         */
        const val END_COOKIE = ";"

        const val AUTHENTICATION_RETURN_CODE = "0000"
        const val COOKIE_ASPNET_SESSION = "ASP.NET_SessionId="
        const val COOKIE_ASPXAUTH = ".ASPXAUTH="
        const val COOKIE_IPHONE = "CEIPHONE="

    }
}
