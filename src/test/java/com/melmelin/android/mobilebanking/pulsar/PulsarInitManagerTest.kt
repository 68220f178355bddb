/*
 * Checks that the sdkred WsBad operations, registered in the Pulsar SDK's Koin container, work
 * once the customer has signed in. The customer is signed in from the dashboard's "Tuile mes
 * accueil" tile against the server replacement. The SMS withdrawal initialisation is then fetched
 * straight from the container, and its account list is compared. The session Singleton is reset
 * and the server stopped in finally.
 */
package com.melmelin.android.mobilebanking.pulsar

import android.view.View
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdkred.comm.service.SmsWithdrawalApi
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.smswithdrawal.domain.model.toSmsWithdrawalInit
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The app's join to the Pulsar SDK: the modules that PulsarInitManager loads. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PulsarInitManagerTest {

    /** sdkred's WsBad operations, loaded with the feature modules, reach the bank's WsBad with the signed-in session. */
    @Test
    fun theWsBadOperationsOfSdkredAnswerForTheSignedInCustomer() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // The tile is searched only after its text shows, so that the tiles have loaded.
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile mes accueil" in texts(dashboard.window.decorView) }
            val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
            (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile mes accueil" in texts(it) }.performClick()
            signInFromTheStart(dashboard, "1234567890", "123456")

            // The API comes from the SDK's Koin container, and blockingGet waits on the test
            // thread for its single answer.
            val init = PulsarSDK.getKoin().get<SmsWithdrawalApi>().getSmsWithdrawalInit().blockingGet()

            // The initialisation mapped to the domain model must list exactly this one account
            // number.
            assertEquals(listOf("04123456789"), init.toSmsWithdrawalInit().accountList.map { it.accountNumber })
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
