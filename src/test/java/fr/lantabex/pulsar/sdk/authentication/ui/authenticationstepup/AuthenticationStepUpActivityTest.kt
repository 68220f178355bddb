/*
 * Runs the step-up screen under Robolectric against a local HTTP server that answers three cases.
 * The authorize call returns the page's form as JSON. The SAML post redirects to the callback with
 * a token in its fragment. Every other path gets 404. The test starts the activity with the hint
 * and transaction extras and waits for the authorize request. It then gives the presenter the
 * page's transaction body and the submitted SAML data. Finally it checks the activity's result and
 * the session's token. Each request is logged as method and URI so the test can check what was
 * called.
 */
package fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.configuration.getModule
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The step-up re-authentication: the screen opens the authentication server's page for the
 * refused call's token, lets the user through it when Securpass does not apply, and once the
 * page submits its SAML assertion the session holds the stronger token and the caller gets the
 * transaction back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthenticationStepUpActivityTest {

    /**
     * The server is created per test in start, so each test gets a fresh port. base reads that
     * port, so it is only valid after start has run.
     */
    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One root context catches every path, and the when below dispatches on the path.
        server.createContext("/") { exchange ->
            requests += exchange.requestMethod + " " + exchange.requestURI
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            when (exchange.requestURI.path) {
                "/as/authorize" -> {
                    // The form's action points back at this server, and its transaction parameter
                    // is t1, the id used in the body given to the presenter later.
                    val page = """{"method":"POST","action":"$base/as/page","parameters":{"transaction":"t1"}}""".toByteArray()
                    exchange.responseHeaders.add("Content-Type", "application/json")
                    exchange.sendResponseHeaders(200, page.size.toLong())
                    exchange.responseBody.use { it.write(page) }
                }
                "/as/saml" -> {
                    // Only the exact decoded body SAMLResponse=assertion yields the strong token,
                    // and any other body yields refused. The final token check therefore also
                    // proves what the activity posted.
                    val token = if (URLDecoder.decode(body, "UTF-8") == "SAMLResponse=assertion") "strong" else "refused"
                    exchange.responseHeaders.add("Location", "$base/callback#access_token=$token&token_type=Bearer&expires_in=60")
                    // A length of -1 means the response has no body. The token travels only in the
                    // Location header's fragment.
                    exchange.sendResponseHeaders(302, -1)
                    exchange.close()
                }
                else -> { exchange.sendResponseHeaders(404, -1); exchange.close() }
            }
        }
        server.start()
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration {
            // apiATHUrl plus consentPath forms the /as/authorize path the handler answers.
            // redirectDacsAuthorize names the callback that the SAML handler redirects to.
            apiATHUrl = "$base/as"
            dacs {
                consentPath = "/authorize"
                redirectDacsAuthorize = "$base/callback"
            }
        })
        PulsarSDK.loadModules(listOf(getModule()))
    }

    @After
    fun stop() {
        PulsarSDK.stop()
        server.stop(0)
    }

    /**
     * Alternates running the main looper's queued work with 25 ms sleeps, so results from
     * background threads can post back. After 200 rounds, about 5 seconds, it returns silently and
     * leaves the following assertion to report the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun stepUpEndsWithTheStrongerToken() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AuthenticationStepUpActivity::class.java)
            .putExtra("AUTHENTICATION_STEP_UP_TOKEN_HINT", "hint")
            .putExtra("AUTHENTICATION_STEP_UP_TRANSACTION_ID", "transfer-7")
        // setup() drives the activity through create, start and resume. The test then expects the
        // authorize request without any further action.
        val controller = Robolectric.buildActivity(AuthenticationStepUpActivity::class.java, intent).setup()
        val activity = controller.get()
        idleUntil { requests.isNotEmpty() }
        // single() also asserts that exactly one request has been made so far.
        assertTrue(requests.single().startsWith("GET /as/authorize?"))
        assertTrue(requests.single().contains("id_token_hint=hint"))

        // The page's transaction offers no Securpass: the user goes on in the page.
        activity.presenter.onResponseBody("""{"id":"t1","step":{"validationUnits":[{"u1":[{"id":"f1","type":"PASSWORD_LOOKUP"}]}]}}""")
        // The web view becoming visible is the sign that the presenter kept the user in the page.
        idleUntil { activity.findViewById<View>(R.id.authenticationStepUpWebView).visibility == View.VISIBLE }

        // Gives the presenter the data the page submits: the assertion value, the post method and
        // the /as/saml action.
        activity.presenter.onSubmitData("""{"value":"assertion","method":"post","action":"$base/as/saml"}""")
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The transaction id from the starting intent comes back unchanged in the result intent.
        assertEquals("transfer-7", shadowOf(activity).resultIntent.getStringExtra("AUTHENTICATION_STEP_UP_TRANSACTION_ID"))
        assertEquals("Bearer strong", PulsarSDK.sessionManager!!.getToken().blockingGet())
    }
}
