package com.melmelin.android.mobilebanking.activities.cb_paiement

import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.shown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The mobile wallet's card list (`ACBWalletList`), which no line of the app opens: opened once signed in, it
 * shows the customer's cards from the bank's card information.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ACBWalletListJobTest {

    @Test
    fun theWalletListsTheCustomersCards() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.CONNECTION)
            val wallet = Robolectric.buildActivity(ACBWalletList::class.java).setup().get()
            waitFor(wallet) { shown(wallet).any { "1234" in it } }
            assertTrue(shown(wallet).toString(), shown(wallet).any { "VISA Premier" in it } && shown(wallet).any { "5678" in it })
        } finally {
            closeApp(server)
        }
    }
}
