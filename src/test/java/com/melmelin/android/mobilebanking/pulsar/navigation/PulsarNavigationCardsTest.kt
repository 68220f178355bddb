/*
 * Checks where PulsarNavigation sends the CARD feature, under Robolectric with a bare Application.
 * With no session in Singleton, it starts AAuthent with the KToCBWallet extra, and adds
 * KFromDashboard only when the third argument is true. Once Singleton holds an Authent with a
 * session id, the same call starts CardManageActivity directly. Singleton's static instance is
 * cleared by reflection before and after each test, so a session set here never reaches another
 * test.
 */
package com.melmelin.android.mobilebanking.pulsar.navigation

import android.app.Activity
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The route of the cards entry: through the sign-in without a session, to the cards screen with one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PulsarNavigationCardsTest {

    /** No session from a test before, none left for a test after. */
    @Before
    @After
    fun noSession() = ReflectionHelpers.setStaticField(Singleton::class.java, "instance", null)

    @Test
    fun theCardsGoThroughTheSignInWithoutASessionAndOpenWithOne() {
        // A plain Activity set up as the caller. Its shadow queues each intent it starts, and
        // nextStartedActivity takes them off one at a time, so each navigate must be read back
        // before the next one.
        val menu = Robolectric.buildActivity(Activity::class.java).setup().get()

        PulsarNavigation.navigate(PulsarFeature.CARD, menu, false)
        val signIn = shadowOf(menu).nextStartedActivity
        assertEquals(AAuthent::class.java.name, signIn.component!!.className)
        assertEquals("KToCBWallet", signIn.getStringExtra("KToCBWallet"))
        assertFalse(signIn.hasExtra("KFromDashboard"))
        PulsarNavigation.navigate(PulsarFeature.CARD, menu, true)
        assertTrue(shadowOf(menu).nextStartedActivity.hasExtra("KFromDashboard"))

        // Putting a session id on a fresh Authent is all that turns the same call from the sign-in
        // route to the cards screen.
        Singleton.getInstance().authent = Authent().apply { sessionID = arrayListOf("ASP.NET_SessionId=s1") }
        PulsarNavigation.navigate(PulsarFeature.CARD, menu, false)
        assertEquals(CardManageActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        // The cards screen does not open itself again.
        val cards = Robolectric.buildActivity(CardManageActivity::class.java).get()
        // The cards activity is only created, not set up. A null next intent means navigate
        // started nothing when the caller already is the cards screen.
        PulsarNavigation.navigate(PulsarFeature.CARD, cards, false)
        assertNull(shadowOf(cards).nextStartedActivity)
    }
}
