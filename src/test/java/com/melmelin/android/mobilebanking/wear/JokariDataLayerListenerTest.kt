/*
 * Drives the phone side of the watch link through WearableLink. connect registers a peer named
 * watch whose messages go into a blocking queue, deliver hands a path and bytes to
 * MobileDataLayerListenerService, and disconnect and server.stop run in finally. The tests cover a
 * balances request with long-duration access off, and a sign-in that turns access on followed by
 * balances and a transfer checked against the server. They also cover the screens the watch asks
 * the phone to open and the error reports the watch sends. ask() keeps only the answer that comes
 * on the request's own path.
 */
package com.melmelin.android.mobilebanking.wear

import com.google.android.gms.wearable.DataMap
import com.melmelin.android.mobilebanking.activities.AAuthent
import androidx.appcompat.widget.SwitchCompat
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.activities.config.AWearConfig
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.common.model.Virement
import com.melmelin.android.mobilebanking.common.request.VirementRequestData
import com.melmelin.android.mobilebanking.common.request.VirementRequestResult
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.texts
import org.robolectric.Robolectric
import com.melmelin.android.mobilebanking.common.request.UserDataRequestData
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult
import fr.lantabex.pulsar.openApp
import fr.solvanor.jokari.mobile.MobileDataLayerListenerService
import fr.solvanor.jokari.util.WearDataApiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.annotation.experimental.LazyApplication
import wearablelink.WearableLink
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The phone's side of the watch link, as the app starts it: the watch's messages reach it through the link. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class JokariDataLayerListenerTest {

    @Test
    fun theWatchAsksForTheBalancesAndHearsThatTheLongConnectionIsOff() {
        val server = openApp()
        // Each message the phone sends the watch lands here as a path and its bytes. Reading it
        // with a timeout makes a missing answer fail the test instead of hanging it.
        val answers = LinkedBlockingQueue<Pair<String, ByteArray>>()
        WearableLink.connect("watch", WearableLink.Peer { path, data -> answers.put(path to data) })
        try {
            // With lazy loading on, this call creates the application before the request is
            // delivered.
            RuntimeEnvironment.getApplication()
            val request = UserDataRequestData().apply { requestCode = 7 }
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", request.path, request.byteArray)

            // A null from poll after 20 seconds means the phone never answered.
            val (path, data) = answers.poll(20, TimeUnit.SECONDS) ?: throw AssertionError("the phone did not answer")
            val answer = DataMap.fromByteArray(data)
            assertEquals("/data", path)
            assertEquals(7, answer.getInt("request_code"))
            assertTrue(answer.getBoolean("success"))
            val result = WearDataApiUtils.getParcelable(answer, "result", UserDataRequestResult.CREATOR)
            // Without sign-in or long-duration access, the request still reports success, but its
            // result type is NO_ALD.
            assertEquals(UserDataRequestResult.ResultType.NO_ALD, result.resultType)
        } finally {
            WearableLink.disconnect("watch")
            server.stop()
        }
    }

    /** What the phone answers the watch's request [request], sent as the watch sends it. */
    private fun ask(answers: LinkedBlockingQueue<Pair<String, ByteArray>>, path: String, request: ByteArray): DataMap {
        WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", path, request)
        // the answer comes on the request's path; the phone may first tell the watch to refresh ("/need_refresh")
        while (true) {
            // Answers on other paths are dropped. Each wait allows 30 seconds, so the loop fails
            // only after 30 seconds with nothing at all on the queue.
            val (answerPath, data) = answers.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("the phone did not answer $path")
            if (answerPath == path) return DataMap.fromByteArray(data)
        }
    }

    private fun balances(answers: LinkedBlockingQueue<Pair<String, ByteArray>>): UserDataRequestResult {
        // A request with no request code set, sent on its own path with its own bytes.
        val answer = UserDataRequestData().let { ask(answers, it.path, it.byteArray) }
        return WearDataApiUtils.getParcelable(answer, "result", UserDataRequestResult.CREATOR)
    }

    @Test
    fun withLongDurationAccessOnTheWatchShowsTheFavouriteBalancesAndItsTransferMovesMoneyBetweenThem() {
        val server = openApp()
        val answers = LinkedBlockingQueue<Pair<String, ByteArray>>()
        WearableLink.connect("watch", WearableLink.Peer { path, data -> answers.put(path to data) })
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // The dashboard counts as ready once the Tuile virement text shows.
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
            // the watch says that long-duration access is off; the customer taps it, the phone asks to sign in
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/need_connection", ByteArray(0))
            // The customer signs in from the dashboard with an identifier and code, then opens the
            // settings from the menu.
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            menu(home, FlyinMenuItems.PARAMETRES)
            val settings = next(home)
            val preferences = AbstractActivityDelegate(RuntimeEnvironment.getApplication()).preferences
            // Clicking the switch turns long-duration access on. waitFor holds until the stored
            // sp_ald_status_on preference reads true, and only then are balances asked for.
            settings.findViewById<SwitchCompat>(R.id.switchAld).performClick()
            waitFor(settings) { preferences.getBoolean("sp_ald_status_on", false) }

            val before = balances(answers)
            assertEquals(UserDataRequestResult.ResultType.OK, before.resultType)
            // The first two favourite accounts: the first is debited and the second credited.
            val (debit, credit) = before.user.accounts
            assertEquals(listOf(2450L, 12000L), listOf(debit.accountAmount, credit.accountAmount))

            // VirementActivity -> Recap -> End on the watch: 60 euros from the first favourite account to the second (the watch
            // names the credited account first, as the phone's transfer call takes it)
            val transfer = VirementRequestData(Virement(credit.rib, debit.rib, credit.accountLabel, debit.accountLabel, "60"))
            val done = WearDataApiUtils.getParcelable(ask(answers, transfer.path, transfer.byteArray), "result", VirementRequestResult.CREATOR)
            assertEquals(VirementRequestResult.ResultType.OK, done.resultType)
            // The server's figure for the debited account falls by 6000, a hundred times the 60
            // sent.
            assertEquals(245067L - 6000, server.balance(debit.rib))

            // A second balances request shows both amounts moved by 60, as the phone reports them
            // to the watch.
            assertEquals(listOf(debit.accountAmount - 60, credit.accountAmount + 60), balances(answers).user.accounts.map { it.accountAmount })
        } finally {
            WearableLink.disconnect("watch")
            // This test leaves a signed-in customer in the Singleton, so it is reset along with
            // the link and server.
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theWatchOpensThePhoneScreensThatItAsksFor() {
        val server = openApp()
        try {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // Each path carries an empty payload and starts a screen from the application context.
            // /config opens AWearConfig directly, while /need_connection and /messages go through
            // AAuthent, the latter with the KToMsi extra.
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/need_connection", ByteArray(0))
            assertEquals(AAuthent::class.java.name, app.nextStartedActivity.component!!.className)
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/config", ByteArray(0))
            assertEquals(AWearConfig::class.java.name, app.nextStartedActivity.component!!.className)
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/messages", ByteArray(0))
            val messages = app.nextStartedActivity
            assertEquals(AAuthent::class.java.name, messages.component!!.className)
            assertEquals("KToMsi", messages.getStringExtra("KToMsi"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun theWatchsErrorReportIsReadWhenItHoldsAnExceptionAndOnlyLoggedOtherwise() {
        val server = openApp()
        try {
            // Two reports: one Java-serialises an exception and the other the Integer 42. Each
            // goes into a DataMap's exception byte array, tagged with the model.
            for (content in listOf<java.io.Serializable>(IllegalStateException("watch"), 42)) {
                val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(content) } }.toByteArray()
                val report = DataMap().apply { putByteArray("exception", bytes); putString("model", "watch") }
                WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/wear/wear_error", report.toByteArray())
            }
            // Across both reports, exactly one entry lands under the JokariDataLayerListener tag,
            // so the two kinds of content are handled differently.
            assertEquals(1, ShadowLog.getLogsForTag("JokariDataLayerListener").size)
        } finally {
            server.stop()
        }
    }
}
