package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.pulsar.PulsarInitCallBack
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.Singleton
import org.robolectric.RuntimeEnvironment
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The transfer as the user reaches it from the app's start: the dashboard's transfer tile asks for
 * the sign-in, then (signed in, the session set up as the sign-in leaves it) opens the module's
 * transfer form through PulsarNavigation and TransferMainActivity.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TransferFromTheStartTest {

    private fun shown(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /** Clicks the view (or its clickable parent) that shows [text]. */
    private fun click(activity: Activity, text: String) {
        idleUntil(state = { texts(activity.window.decorView) }) { shown(activity.window.decorView).any { it is TextView && it.text.contains(text) } }
        var view: View = shown(activity.window.decorView).first { it is TextView && it.text.contains(text) }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** The session as the sign-in leaves it (until signInFromTheStart lands): the WsBad session, Pulsar started with it. */
    private fun signedIn() {
        val authent = Singleton.getInstance().authent
        authent.sessionID = arrayListOf("ASP.NET_SessionId=s1234567890")
        authent.numeroAbonne = "1234567890"
        authent.codeCaisse = "17515"
        PulsarInitManager.initPulsarSDKAfterWssBadAuthentication(RuntimeEnvironment.getApplication(), object : PulsarInitCallBack {
            override fun onInitFinished() = Unit
        }, authent)
    }

    @Test
    fun transferFromTheDashboardTile() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            click(dashboard, "Tuile virement")
            val authent = shadowOf(dashboard).nextStartedActivity
            assertEquals(AAuthent::class.java.name, authent.component!!.className)
            assertEquals("KToVirement", authent.getStringExtra("KToVirement"))

            signedIn()
            click(dashboard, "Tuile virement")
            val form = next(next(dashboard)) as TransferCreationActivity
            assertTrue(form.findViewById<View>(R.id.accountDebitListTransferButton) != null)
        } finally {
            Singleton.getInstance().setAuthent(Authent())
            server.stop()
        }
    }
}
