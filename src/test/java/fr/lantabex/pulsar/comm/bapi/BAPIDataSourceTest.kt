/*
 * Runs BAPIDataSource against an in-process HttpServer on a free loopback port, so each call goes
 * over real HTTP without any outside network. The server's single handler records each request's
 * path and Authorization header in received, then answers by path. The adhesion route gets a HAL
 * body, "stepup" a 403 with a step-up header, and "down" a 503 HTML page. Every other path gets a
 * 400 JSON business error. The data source is built lazily, so it reads the port only after start
 * has bound the server.
 */
package fr.lantabex.pulsar.comm.bapi

import com.fasterxml.jackson.core.type.TypeReference
import com.sun.net.httpserver.HttpServer
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.payepi.PayEpiRoutes
import fr.lantabex.pulsar.comm.bapi.services.payepi.routePaths
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HTMLErrorPageException
import fr.lantabex.pulsar.sdk.datasource.HttpHandlingHelper
import fr.lantabex.pulsar.sdk.datasource.bapi.error.AuthorizationStepUpException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource
import io.reactivex.Single
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress

/**
 * The BAPI data source against a local HTTP server: routes resolve under the configured base URL
 * and context root, calls carry the session token, and each failing status becomes its exception.
 */
class BAPIDataSourceTest {

    /**
     * Set in start before each test and stopped in stop after it.
     */
    private lateinit var server: HttpServer
    /**
     * Path and Authorization header of each request, in arrival order. JUnit makes a new test
     * instance per test, so each test begins with an empty list.
     */
    private val received = mutableListOf<Pair<String, String?>>()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; the second 0 keeps the default backlog.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            received += exchange.requestURI.path to exchange.requestHeaders.getFirst("Authorization")
            // Any path not listed falls to the 400 case, which the "other" call relies on.
            val (status, type, body) = when (exchange.requestURI.path) {
                "/bapi/payEpi/v1/epiAdhesions" -> Triple(200, "application/hal+json", """{"_links":{"self":{"href":"/x"}}}""")
                "/bapi/stepup" -> {
                    // Response headers must be added before sendResponseHeaders, which writes them
                    // out.
                    exchange.responseHeaders.add("X-StepUp-Token", "hint-42")
                    Triple(403, "application/json", """{"errors":[{"code":"insufficientAuthLevel","message":"Renforcez"}]}""")
                }
                "/bapi/down" -> Triple(503, "text/html", "<html>maintenance</html>")
                else -> Triple(400, "application/json", """{"errors":[{"code":"bpce.badAmount","message":"Montant invalide"}]}""")
            }
            exchange.responseHeaders.add("Content-Type", type)
            val bytes = body.toByteArray()
            // The content length is the byte count of the encoded body, not its character count.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // Closing the response body ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val dataSource by lazy {
        // Base URL and context root are passed as lambdas. With root "/bapi", a relative path such
        // as "stepup" is requested as "/bapi/stepup", the path the handler matches. The token
        // provider always yields "Bearer abc", which the header builder is expected to send as
        // Authorization.
        BAPIDataSource({ "http://127.0.0.1:${server.address.port}" }, { "/bapi" }, OkHttpClient(),
            HttpHandlingHelper.createObjectMapper(),
            BapiHeaderBuilder(object : TokenProvider { override fun getToken() = Single.just("Bearer abc") }))
    }

    /**
     * Requests the path and parses the body as a HalResource.
     */
    private fun get(path: String) = dataSource.getResource(path, object : TypeReference<HalResource>() {})

    /**
     * Turns a call's failure into its value. A call that unexpectedly succeeds becomes an
     * AssertionError, so the type checks that follow fail instead of passing.
     */
    private fun errorOf(path: String): Throwable = get(path).map<Throwable> { AssertionError("no error") }.onErrorReturn { it }.blockingGet()

    @Test
    fun resolvesRouteUnderContextRootWithToken() {
        // Resolves the route to its path under the context root; the handler expects
        // "/bapi/payEpi/v1/epiAdhesions".
        val uri = RouteResolver(routePaths).resolve(PayEpiRoutes.ADHESION)
        val resource = get(uri).blockingGet()
        // The HAL "_links" object becomes a map from relation to href: {"self":{"href":"/x"}}
        // reads as self to "/x".
        assertEquals(mapOf("self" to "/x"), resource.links)
        // single() also proves exactly one request was sent, carrying the provider's token.
        assertEquals("/bapi/payEpi/v1/epiAdhesions" to "Bearer abc", received.single())
    }

    @Test
    fun failingStatusesBecomeTheirExceptions() {
        // The 403 response carries "X-StepUp-Token: hint-42", which must come back as the
        // exception's token.
        val stepUp = errorOf("stepup")
        assertTrue(stepUp is AuthorizationStepUpException)
        assertEquals("hint-42", (stepUp as AuthorizationStepUpException).token)

        // A 503 with an HTML body must surface as an HTML error page rather than a parsed BAPI
        // error.
        assertTrue(errorOf("down") is HTMLErrorPageException)

        // The cast throws if another error type comes back, which fails the test.
        val business = errorOf("other") as BAPIException
        assertEquals(400, business.statusCode)
        // The code is taken from the first entry of the JSON "errors" array.
        assertEquals("bpce.badAmount", business.codeError)
        assertTrue(business.errorRequiresAction())
    }
}
