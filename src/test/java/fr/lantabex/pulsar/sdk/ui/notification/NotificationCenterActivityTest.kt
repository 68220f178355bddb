/*
 * Runs the notification centre screen under Robolectric against a local JDK HTTP server that
 * records every request it gets and answers the notification list with two items, the first unseen
 * and the second read. Setup starts the server first because the SDK configuration needs its port.
 * It then replaces the token provider and the tag manager through an overriding Koin module, so no
 * real sign-in is needed and each tracked tag is recorded. The single test checks, in order, the
 * bold unread title, the acknowledgement request that turns it normal, and the screen opened by
 * tapping the row.
 */
package fr.lantabex.pulsar.sdk.ui.notification

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * The notification centre lists the user's notifications from the BAPI, marks them all read on
 * request, and opens the request a notification is about.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationCenterActivityTest {

    private lateinit var server: HttpServer
    /**
     * Each entry is the method, path and body joined by spaces, so the test can match the
     * acknowledgement call by its prefix and its body by substring.
     */
    private val requests = mutableListOf<String>()
    private val tags = mutableListOf<String>()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, and the real one is read back from
        // server.address when the SDK is configured.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests += "${exchange.requestMethod} ${exchange.requestURI.path} $body"
            // Only the list path gets notifications; any other path, such as the acknowledgement
            // POST, gets an empty JSON object with status 200.
            val answer = when (exchange.requestURI.path) {
                "/bapi/digitalCommunication/v1/notificationMessages" -> """{"globalCount":2,"pageSize":20,"items":[
                    {"id":{"id":"n1"},"type":"DEM/REQUEST","title":"Votre demande avance","creationDate":"2024-03-02T10:00:00+01:00","requestId":"42","state":{"code":"NOT_SEEN"}},
                    {"id":{"id":"n2"},"type":"DEM/REQUEST","title":"Demande signée","creationDate":"2024-03-01T09:00:00+01:00","requestId":"41","state":{"code":"READ"}}]}"""
                else -> "{}"
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/hal+json")
            // The length passed here fixes the body size up front, so it must equal the byte count
            // written just after.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // The SDK is initialized before loadModules so the overrides apply to it; its REST base is
        // the local server, and the path prefix must match the paths the handler switches on.
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration {
            pulsarPath = "/bapi"
            restATHUrl = "http://127.0.0.1:${server.address.port}"
            setUserParameters(UserParameters("12345", bankCode = "11315"))
        })
        // override = true lets these definitions replace the SDK's own token provider and tag
        // manager for the test.
        PulsarSDK.loadModules(listOf(module(override = true) {
            single<TokenProvider>(tokenProviderQualifier()) { object : TokenProvider { override fun getToken() = Single.just("Bearer t") } }
            single<TagManager> { object : TagManager { override fun track(tag: String, vararg params: Pair<String, Any?>) { tags += tag }; override fun visitorId() = "v" } }
        }))
    }

    @After
    fun stop() {
        PulsarSDK.stop()
        // A delay of 0 closes the server at once.
        server.stop(0)
    }

    /**
     * Polls up to 200 times, each time running the main looper's pending tasks and then sleeping
     * 25 ms, which gives background network work about five seconds; on timeout it returns
     * silently and leaves the failure to the assertion that follows.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    private fun NotificationCenterActivity.rows(): RecyclerView = findViewById(R.id.recyclerView)

    /**
     * Measuring and laying out the list at 1080 by 1920 creates the view holders; without that,
     * findViewHolderForAdapterPosition would give null and the !! would throw.
     */
    private fun NotificationCenterActivity.titleOf(position: Int): TextView {
        val list = rows()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.notificationTitle)
    }

    @Test
    fun listsMarksReadAndOpensTheRequest() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity::class.java).putExtra("provenance", "accueil")
        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java, intent).setup().get()
        idleUntil { activity.rows().adapter?.itemCount == 2 }
        assertEquals(2, activity.rows().adapter!!.itemCount)
        // A null typeface counts as NORMAL, so the unseen first item must have been given an
        // explicit bold style.
        assertEquals(Typeface.BOLD, activity.titleOf(0).typeface?.style ?: Typeface.NORMAL)

        tap(activity.findViewById(R.id.markAllAsRead))
        // Waits until the first title loses its bold style, the sign that the mark-all-as-read
        // answer was handled.
        idleUntil { activity.titleOf(0).typeface?.style ?: Typeface.NORMAL == Typeface.NORMAL }
        // The acknowledgement must be a POST to the acknowledgement path whose body mentions READ.
        assertTrue(requests.any { it.startsWith("POST /bapi/digitalCommunication/v1/notificationMessages/currentUserAcknowledgement") && it.contains("READ") })
        assertEquals(Typeface.NORMAL, activity.titleOf(0).typeface?.style ?: Typeface.NORMAL)

        // The title's parent, the row, is clicked rather than the text itself.
        activity.titleOf(0).let { (it.parent as android.view.View).performClick() }
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore.MyRequestsShowMoreActivity", opened.component?.className)
        // The request id extra joins the bank code from the user parameters and the item's
        // requestId with a dash.
        assertEquals("11315-42", opened.getStringExtra("MY_REQUEST_ID"))
        assertTrue(tags.contains("fildenotifications_application_Pageload_fildenotifications_fildenotifications"))
    }
}
