/*
 * Walks the long-duration access tutorial from a cold start. The dashboard loads, and the settings
 * entry of the fly-in menu leads through sign-in to AParametres. That screen opens AALDActivity,
 * which is paged to its end and closed. The finally block resets the Singleton and stops the
 * server, so the next test begins from an empty Singleton and a released server.
 */
package com.melmelin.android.mobilebanking.didacticiel

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AALDActivity
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.features.parameters.AParametres
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The tutorial from the app's start: dashboard -> menu -> sign-in -> settings -> the long-duration access tutorial. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ADidacticielJobTest {

    @Test
    fun theSettingsOpenTheTutorialWhichPagesToItsEndAndCloses() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // Waiting for the transfer tile text makes sure the dashboard has finished its first
            // load before the menu is touched.
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
            menu(dashboard, FlyinMenuItems.PARAMETRES)
            val settings = signInFromTheStart(dashboard, "1234567890", "123456") as AParametres
            click(settings, R.id.didac_ald)
            val tutorial = next(settings) as AALDActivity

            assertTrue(tutorial.getString(R.string.didacticiel_page_1) in texts(tutorial.window.decorView))
            val pager = tutorial.findViewById<ViewPager>(R.id.didacticiel_viewPager)
            val exit = tutorial.findViewById<Button>(R.id.didacticiel_exit_button)
            // The pager jumps straight to the last index, count - 1, without animation, so the
            // test does not depend on how many pages the tutorial has.
            pager.setCurrentItem(pager.adapter!!.count - 1, false)
            exit.performClick()
            assertTrue(tutorial.isFinishing)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
