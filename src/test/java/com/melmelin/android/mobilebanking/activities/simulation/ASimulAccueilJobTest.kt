package com.melmelin.android.mobilebanking.activities.simulation

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The credit simulator, from the credits of the burger menu: the bank's offers and rates, the payments worked out from them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ASimulAccueilJobTest {

    /** The result screen's amount, duration and monthly payment, spaced as plain text. */
    private fun shown(result: android.app.Activity) =
        texts(result.window.decorView).joinToString("|").replace('\u00a0', ' ').replace('\u202f', ' ')

    @Test
    fun twoCreditOffersAreSimulatedWithTheirDefaultAmountAndDuration() {
        val server = openApp()
        try {
            val credits = fromTheStart(FlyinMenuItems.CREDITS2)
            click(credits, R.id.simulerCredit)
            val simulator = next(credits)

            click(simulator, R.id.checkedTV_auto)
            val first = shown(nextAfterRequest(simulator))
            // 10 000 € over 48 months at the offer's 5.5 % bracket, fees included in the total.
            assertTrue(first, "|10 000,00|48|214,46|" in first)

            click(simulator, R.id.checkedTV_travaux)
            val second = shown(nextAfterRequest(simulator))
            assertTrue(second, "|15 000,00|60|" in second)
        } finally {
            closeApp(server)
        }
    }
}
