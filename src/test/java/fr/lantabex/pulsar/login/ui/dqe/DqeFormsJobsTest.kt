package fr.lantabex.pulsar.login.ui.dqe

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melmelin.android.mobilebanking.activities.ADashBoard
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.ui.dqe.formfill.DqeFormFillActivity
import fr.lantabex.pulsar.login.ui.dqe.info.DqeInfoActivity
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.startedIntent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import server.BankServer
import unnamed.R
import java.net.HttpURLConnection
import java.net.URL

/**
 * The Dqe forms, opened by their intent as the mobile update opens them for a signed-in customer (with the phone
 * request's id): the intro asks to confirm the number's saving, which confirms the request on the server and opens
 * the operator's form; the operator's answer on that form ends both screens with the code the mobile update reads.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DqeFormsJobsTest {

    private lateinit var server: BankServer

    @After
    fun stop() = server.stop()

    /** Signed in from the dashboard's home tile, the intro confirmed: the intro and the operator's form it opened. */
    private fun operatorForm(): Pair<DqeInfoActivity, DqeFormFillActivity> {
        server = openApp()
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        signInFromTheStart(dashboard, "1234567890", "123456")
        forgetTheOtherStartedScreens()
        val app = RuntimeEnvironment.getApplication()
        val info = Robolectric.buildActivity(DqeInfoActivity::class.java,
            Intent(app, DqeInfoActivity::class.java).putExtra("EXTRA_PHONE_REQUEST_ID", "REQ-1")).setup().get()

        info.findViewById<View>(R.id.continueButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        val intent = startedIntent(DqeFormFillActivity::class.java)
        val form = Robolectric.buildActivity(DqeFormFillActivity::class.java, intent).setup().get()
        val page = form.supportFragmentManager.findFragmentById(R.id.fragment_container) as GenericWebViewFragment
        assertEquals(server.baseUrl() + "/web/dqe/REQ-1", page.requireArguments().getParcelable<WebViewConfig>("WEB_VIEW_CONFIG_PARCELABLE_KEY")!!.url)
        return info to form
    }

    /** The holder's [answer] on the operator's form, as the page posts it. */
    private fun answer(answer: String) {
        val connection = URL(server.baseUrl() + "/web/dqe/REQ-1").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("answer=$answer".toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    private fun handBack(info: Activity, form: Activity) =
        shadowOf(info).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)

    @Test
    fun theNumberConfirmedOnTheOperatorsFormEndsTheFlowWithSuccess() {
        val (info, form) = operatorForm()
        assertTrue(!form.isFinishing)

        answer("accept")
        idleUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        handBack(info, form)
        assertTrue(info.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
    }

    @Test
    fun aNumberTheOperatorRefusesEndsTheFlowWithItsReason() {
        val (info, form) = operatorForm()

        answer("refuse")
        idleUntil { form.isFinishing }
        assertEquals(2, shadowOf(form).resultCode)
        handBack(info, form)
        assertTrue(info.isFinishing)
        assertEquals(2, shadowOf(info).resultCode)
        assertEquals("DQE_REFUSED", shadowOf(info).resultIntent.getStringExtra("AUTHENTICATION_LOGIN_ERROR_MESSAGE"))
        assertEquals("Numéro non reconnu par l'opérateur", shadowOf(info).resultIntent.getStringExtra("AUTHENTICATION_LOGIN_ERROR_MESSAGE_LABEL"))
    }
}
