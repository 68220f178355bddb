/*
 * Runs the SDK end to end against a local HTTP server that acts as the token endpoint. The test
 * initializes the SDK, loads the authentication module and hands it a WsBad session. It then
 * checks the REST token the session manager returns and the form the SDK posted to get it. The
 * server handler appends every decoded form to a shared list, so the list's size counts the token
 * requests made. The @After hook stops the SDK and the server, so a failed assertion still leaves
 * no SDK state for the next test.
 */
package fr.lantabex.pulsar.sdk

import com.sun.net.httpserver.HttpServer
import fr.lantabex.pulsar.sdk.authentication.configuration.getModule
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WSBadToken
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The host starts the SDK with its configuration and sign-in definitions, hands it the WsBad
 * session it signed in with, and the SDK's session gets its REST token from that session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PulsarSDKTest {

    /**
     * Port 0 lets the system pick a free port. The test reads it back from server.address after
     * start, so the configured URL always points at this server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /**
     * Each entry is one posted form body, split on '&' and then on each pair's first '=', with the
     * value URL-decoded. For example, a=1&b=x%2By gives {a=1, b=x+y}.
     */
    private val forms = mutableListOf<Map<String, String>>()

    @After
    fun stop() {
        // Stopping the SDK here as well clears its initialized state even when the test failed
        // before its own stop.
        PulsarSDK.stop()
        server.stop(0)
    }

    @Test
    fun wsBadSessionGivesTheRestToken() {
        // This path is the configured apiATHUrl base followed by the token path the SDK posts to.
        // A request to any other path finds no context and gets no token.
        server.createContext("/as/api/oauth/token") { exchange ->
            forms += exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&')
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val answer = """{"access_token":"rest-1","token_type":"Bearer","expires_in":300}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // The server must already be started so that server.address gives the real port when the
        // base URL is built.
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration {
            apiATHUrl = "http://127.0.0.1:${server.address.port}/as"
            wsBad { wsbadVersion = "V22" }
        })
        PulsarSDK.loadModules(listOf(getModule()))
        assertTrue(PulsarSDK.isInitialized())
        // Koin's get throws when no definition matches, so this line fails the test if the loaded
        // modules cannot provide the dispatcher.
        PulsarSDK.getKoin().get<EventDispatcher>()

        PulsarSDK.setWsBadToken(WSBadToken("session-1", "aspx-1", "phone-1"))
        // The result joins the response's token_type and access_token with a space, which gives
        // "Bearer rest-1".
        assertEquals("Bearer rest-1", PulsarSDK.sessionManager!!.getToken().blockingGet())

        val form = forms.single()
        assertEquals("urn:itce:params:oauth:grant-type:dotnet-bearer", form["grant_type"])
        // The assertion has three dot-separated parts. The second part is the base64url-encoded
        // JSON claims, which carry the WsBad session values and the configured version.
        val payload = java.util.Base64.getUrlDecoder().decode(form.getValue("assertion").split('.')[1])
        val claims = com.fasterxml.jackson.databind.ObjectMapper().readValue(payload, Map::class.java)
        assertEquals("session-1", claims["ASP.NET_SessionId"])
        assertEquals("aspx-1", claims[".ASPXAUTH"])
        assertEquals("V22", claims["VERSION"])

        // The token is kept: a second call asks the server nothing.
        PulsarSDK.sessionManager!!.getToken().blockingGet()
        // Still one form: the second getToken call was answered from the kept token.
        assertEquals(1, forms.size)

        PulsarSDK.stop()
        // After stop the SDK reports itself uninitialized, so a later initialize starts afresh.
        assertFalse(PulsarSDK.isInitialized())
    }
}
