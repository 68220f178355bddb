/*
 * Exercises the app's broadcast receivers against the BankServer that openApp starts, and each
 * test stops that server in finally whatever the outcome. A clicked campaign push carries its page
 * name, and the test reads each activity the application starts once the main looper is idle. A
 * Securpass push, sent as a C2DM receive intent, must schedule a job only after the
 * consult-Securpass preference is on, and the dashboard turns it on after reading the bank's
 * functions.
 */
package com.melmelin.android.mobilebanking.service

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil
import com.melmelin.android.mobilebanking.utils.PrefsManager
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Pushes that reach the running app: a campaign push opens its page, a Securpass push schedules its handling. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushJobsTest {

    /**
     * Builds the intent shape the push receiver answers: the CLICKED action, the
     * PUSH_NOTIFICATIONS category and the target page in the page extra.
     */
    private fun clicked(page: String) = Intent("com.ad4screen.sdk.intent.action.CLICKED")
        .addCategory("com.ad4screen.sdk.intent.category.PUSH_NOTIFICATIONS").putExtra("page", page)

    @Test
    fun aPushPageExtraOpensThatPage() {
        val server = openApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            app.sendBroadcast(clicked("Messagerie"))
            shadowOf(Looper.getMainLooper()).idle()
            val messages = shadowOf(app).nextStartedActivity
            assertEquals(AMsiAccueil::class.java.name, messages.component!!.className)
            // The start comes from the application context rather than an activity, so Android
            // requires the NEW_TASK flag on the intent.
            assertTrue(messages.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
            // A page that needs the customer signs in first while nobody is signed in.
            app.sendBroadcast(clicked("RetraitSMS"))
            shadowOf(Looper.getMainLooper()).idle()
            // RetraitSMS routes through the sign-in screen.
            assertEquals(AAuthent::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            // A page the app does not know opens nothing.
            app.sendBroadcast(clicked("Inconnue"))
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(app).nextStartedActivity)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aSecurpassPushIsHandedToItsJobOnceTheBankShowsSecurpass() {
        val server = openApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            val jobs = app.getSystemService(JobScheduler::class.java)
            val push = Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("RequestID", "R-1").putExtra("Title", "Securpass").putExtra("Text", "Validez votre virement")
            // The dashboard reads the bank's functions (GetConfigInitFonction), Securpass among them.
            PrefsManager.getInstance(app).setConsultSecurpVisible(false)
            app.sendBroadcast(push)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(jobs.allPendingJobs.isEmpty())
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // Waits up to 400 times 20 ms for the dashboard to turn the preference on. On timeout
            // the dashboard's visible texts go into the failure message.
            idleUntil(state = { texts(dashboard.window.decorView) }) { PrefsManager.getInstance(app).isConsultSecurpVisible }
            app.sendBroadcast(push)
            shadowOf(Looper.getMainLooper()).idle()
            // The second push, now that the flag is on, leaves a pending job under this id. The !!
            // fails the test if there is none, and the job targets CloudCardPushJobService and
            // carries the push's RequestID and Text.
            val job = jobs.getPendingJob(22332429)!!
            assertEquals(CloudCardPushJobService::class.java.name, job.service.className)
            assertEquals("R-1", job.extras.getString("RequestID"))
            assertEquals("Validez votre virement", job.extras.getString("Text"))
        } finally {
            server.stop()
        }
    }
}
