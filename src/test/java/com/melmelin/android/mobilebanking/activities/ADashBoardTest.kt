/*
 * Checks that the app opens. With the server replacement from openApp running, the Robolectric
 * application must be a MobileApplication, and a freshly set-up dashboard must eventually show the
 * transfer tile's text. The server is stopped in every case.
 */
package com.melmelin.android.mobilebanking.activities

import com.melmelin.android.mobilebanking.application.MobileApplication
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** Opening the app: MobileApplication starts and the dashboard shows its tiles from the server's answers. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ADashBoardTest {

    @Test
    fun theAppOpensOnTheDashboardTiles() {
        val server = openApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            assertTrue(app is MobileApplication)
            // The tiles fill from server answers that arrive asynchronously, so the test idles
            // until the text appears rather than asserting at once.
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        } finally {
            server.stop()
        }
    }
}
