package com.melmelin.android.mobilebanking.pulsar.login

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.OnBoardingActivity
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Sign-in from the app's start: the dashboard's tiles that need a session lead through the sign-in to their screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInJobsTest {

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun theHomeTileSignsTheCustomerInAndOpensTheSignedInDashboardWhoseMenuSignsOut() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile mes accueil" in texts(dashboard.window.decorView) }
            val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
            (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile mes accueil" in texts(it) }.performClick()

            val home = signInFromTheStart(dashboard, "1234567890", "123456")

            assertEquals(ADashBoard::class.java, home.javaClass)
            assertNotNull(Singleton.getInstance().authent.sessionID)
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            assertEquals(1, started.count { it.component?.className == OnBoardingActivity::class.java.name })

            val menu = find(home.window.decorView, ListView::class.java)!!
            val exit = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == FlyinMenuItems.DISCONNECTION }
            menu.performItemClick(null, exit, 0)
            val items = { (0 until menu.adapter.count).map { menu.adapter.getItem(it) } }
            idleUntil(state = items) { FlyinMenuItems.CONNECTION in items() }
            assertNull(Singleton.getInstance().authent.sessionID)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
