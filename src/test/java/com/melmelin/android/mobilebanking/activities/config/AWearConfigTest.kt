/*
 * Tests the phone screen for the watch's settings by posting a "/config" message from a fake watch
 * through WearableLink and opening the activity that message starts. Each test starts the stub
 * server with openApp and stops it in finally. The saving test also connects a fake watch peer
 * that records the paths it receives. This lets the save be checked in two places: the stored
 * WearPreference amounts and the "/need_refresh" message sent back to the watch.
 */
package com.melmelin.android.mobilebanking.activities.config

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.widget.EditText
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.wear.WearPreference
import fr.lantabex.pulsar.openApp
import fr.solvanor.jokari.mobile.MobileDataLayerListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import wearablelink.WearableLink
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The watch's settings on the phone, opened from the watch ("/config"): the green and red balance amounts; back
 * leads to the dashboard once they are saved.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AWearConfigTest {

    private fun openedFromTheWatch(): AWearConfig {
        // The message comes from node "watch" with an empty payload. The intent the listener
        // service starts is then read from the application shadow, so the delivery has to come
        // first.
        WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/config", ByteArray(0))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val config = Robolectric.buildActivity(AWearConfig::class.java, intent).setup().get()
        // the screen opened from the watch stands alone in its task, as the device reports it
        val task = ActivityManager.RunningTaskInfo().apply { numActivities = 1; topActivity = ComponentName(config, AWearConfig::class.java) }
        shadowOf(config.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        return config
    }

    /**
     * setText replaces whatever the fields held, so a second call in the refusal test fully
     * overwrites the first pair.
     */
    private fun Activity.amounts(vert: String, rouge: String) {
        findViewById<EditText>(R.id.wear_config_vert_edittext).setText(vert)
        findViewById<EditText>(R.id.wear_config_rouge_edittext).setText(rouge)
    }

    @Test
    fun theAmountsAreSavedAndTheWatchIsToldToRefresh() {
        val server = openApp()
        val sent = LinkedBlockingQueue<String>()
        // The peer is connected before the screen opens and ignores payloads, putting only each
        // path it receives into sent.
        WearableLink.connect("watch", WearableLink.Peer { path, _ -> sent.put(path) })
        try {
            val config = openedFromTheWatch()
            config.amounts("500", "100")
            config.onBackPressed()

            assertTrue(config.isFinishing)
            assertEquals("com.melmelin.android.mobilebanking.activities.ADashBoard", shadowOf(config).nextStartedActivity.component!!.className)
            val preference = WearPreference.getInstance(config)
            assertEquals(500L, preference.montantVert)
            assertEquals(100L, preference.montantRouge)
            // poll waits at most 20 seconds and returns null if nothing came, so a missing message
            // fails the equality instead of blocking the test.
            assertEquals("/need_refresh", sent.poll(20, TimeUnit.SECONDS))
        } finally {
            // The peer is dropped here so that no later test finds "watch" still connected.
            WearableLink.disconnect("watch")
            server.stop()
        }
    }

    @Test
    fun aGreenAmountNotAboveTheRedOneOrNotANumberIsRefused() {
        val server = openApp()
        try {
            val config = openedFromTheWatch()
            val preference = WearPreference.getInstance(config)
            // The stored pair is captured before any edit, so the final check shows that neither
            // refused attempt reached WearPreference.
            val before = preference.montantVert to preference.montantRouge

            // Equal amounts are refused because green has to be strictly above red, and the
            // refusal shows a dialog.
            config.amounts("100", "100")
            config.onBackPressed()
            assertFalse(config.isFinishing)
            assertNotNull(ShadowDialog.getLatestDialog())
            // The non-numeric green amount is checked only by the screen staying open and the
            // stored pair being unchanged, not by a second dialog.
            config.amounts("12a", "5")
            config.onBackPressed()
            assertFalse(config.isFinishing)
            assertEquals(before, preference.montantVert to preference.montantRouge)
        } finally {
            server.stop()
        }
    }
}
