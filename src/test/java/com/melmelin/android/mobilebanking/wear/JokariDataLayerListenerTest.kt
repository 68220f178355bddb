package com.melmelin.android.mobilebanking.wear

import com.google.android.gms.wearable.DataMap
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.config.AWearConfig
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
import org.robolectric.annotation.experimental.LazyApplication
import wearablelink.WearableLink
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The phone's side of the watch link, as the app starts it: the watch's messages reach it through the link. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class JokariDataLayerListenerTest {

    @Test
    fun theWatchAsksForTheBalancesAndHearsThatTheLongConnectionIsOff() {
        val server = openApp()
        val answers = LinkedBlockingQueue<Pair<String, ByteArray>>()
        WearableLink.connect("watch", WearableLink.Peer { path, data -> answers.put(path to data) })
        try {
            RuntimeEnvironment.getApplication()
            val request = UserDataRequestData().apply { requestCode = 7 }
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", request.path, request.byteArray)

            val (path, data) = answers.poll(20, TimeUnit.SECONDS) ?: throw AssertionError("the phone did not answer")
            val answer = DataMap.fromByteArray(data)
            assertEquals("/data", path)
            assertEquals(7, answer.getInt("request_code"))
            assertTrue(answer.getBoolean("success"))
            val result = WearDataApiUtils.getParcelable(answer, "result", UserDataRequestResult.CREATOR)
            assertEquals(UserDataRequestResult.ResultType.NO_ALD, result.resultType)
        } finally {
            WearableLink.disconnect("watch")
            server.stop()
        }
    }

    @Test
    fun theWatchOpensThePhoneScreensThatItAsksFor() {
        val server = openApp()
        try {
            val app = shadowOf(RuntimeEnvironment.getApplication())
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
}
