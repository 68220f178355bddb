package com.melmelin.android.mobilebanking.activities

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import fr.lantabex.pulsar.idleUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import server.BankServer

/** Opening the app: MobileApplication starts and the dashboard shows its tiles from the server's answers. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ADashBoardTest {

    @Test
    fun theAppOpensOnTheDashboardTiles() {
        val server = BankServer.start()
        try {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
            val app = RuntimeEnvironment.getApplication()
            WorkManager.initialize(app, Configuration.Builder().build())
            PreferencesManager.getInstance(app).setWsBadUrl(server.wsBadUrl())
            PreferencesManager.getInstance(app).setWsExterneUrl(server.wsExterneUrl())
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            assertTrue(app is MobileApplication)
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
