/*
 * Tests the mobile wallet's card list, which is built straight from Robolectric.buildActivity
 * after fromTheStart(CONNECTION) signs the customer in, against the stub server from openApp that
 * each finally block closes. The first two tests differ only in their data. The default stub has
 * no card in the wallet, and an edited copy marks the first card walletEnrolled, which decides
 * which buttons the list shows. The third test sends the SAML authentication on its own thread,
 * then recreates the SMS code screen to check that a code typed after the recreation still
 * confirms.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.lastDialog
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import java.io.File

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
            // The sign-in must come first; the list reads the signed-in customer's card
            // information.
            fromTheStart(FlyinMenuItems.CONNECTION)
            val wallet = Robolectric.buildActivity(ACBWalletList::class.java).setup().get()
            // Waits until a shown text contains "1234", since the cards arrive after the screen is
            // built.
            waitFor(wallet) { shown(wallet).any { "1234" in it } }
            // The message is the list of shown texts, so a failure prints what the screen showed.
            assertTrue(shown(wallet).toString(), shown(wallet).any { "VISA Premier" in it } && shown(wallet).any { "5678" in it })
            // No card in the wallet yet: it offers the wallet, and not the management of a wallet, nor the no-card call.
            waitFor(wallet) { wallet.findViewById<View>(R.id.access_wallet_bt).isShown }
            // None of the three views may be shown while the wallet holds no card.
            assertTrue(listOf(R.id.gestion_wallet_imgbt, R.id.delete_wallet_imgbt, R.id.bt_pas_de_carte_rdv_num).none { wallet.findViewById<View>(it).isShown })

            // The arrows page through the two cards; the help opens the wallet's information.
            val pager = wallet.findViewById<ViewPager>(R.id.pager)
            tap(wallet.findViewById(R.id.bt_next))
            // The arrows move one page at a time: 0 goes to 1 and back to 0, which needs two
            // cards.
            assertEquals(1, pager.currentItem)
            tap(wallet.findViewById(R.id.bt_prev))
            assertEquals(0, pager.currentItem)
            tap(wallet.findViewById(R.id.icon_help_2))
            // The help starts the wallet information screen; component!! throws if the started
            // intent names none.
            assertEquals(AWalletInfo::class.java.name, shadowOf(wallet).nextStartedActivity.component!!.className)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aWalletThatHoldsACardManagesItsCards() {
        // The first card is in the wallet, the second one can still be added.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            (it.path("customers")[0].path("cards")[0] as ObjectNode).put("walletEnrolled", true)
        }.toString().byteInputStream())
        try {
            fromTheStart(FlyinMenuItems.CONNECTION)
            val wallet = Robolectric.buildActivity(ACBWalletList::class.java).setup().get()
            waitFor(wallet) { wallet.findViewById<View>(R.id.wallet_layout_enrole).visibility == View.VISIBLE }
            // Each call takes the next started activity, so it must follow the tap that starts it.
            val started = { shadowOf(wallet).nextStartedActivity.component!!.className }

            // The wallet can be closed, or its management opens its cards: one can be added, one taken out.
            assertFalse(wallet.findViewById<View>(R.id.access_wallet_bt).isShown)
            tap(wallet.findViewById(R.id.delete_wallet_imgbt))
            // Closing the wallet first asks for confirmation in a dialog, whose message is
            // checked.
            assertEquals(wallet.getString(R.string.wallet_delete_dialog_text), shadowOf(lastDialog()).message)
            tap(wallet.findViewById(R.id.gestion_wallet_imgbt))
            // The management view is shown before its add and remove buttons are tapped.
            assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.cb_wallet_gerer_enrole).visibility)
            tap(wallet.findViewById(R.id.cb_ajouter_une_carte_imgbt))
            assertEquals(AAddCBWallet::class.java.name, started())
            tap(wallet.findViewById(R.id.suppression_carte_imgbt))
            assertEquals(ADeleteCBWallet::class.java.name, started())
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theSmsCodeTypedAfterTheScreenTurnedStillConfirms() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.CONNECTION)
            // Set by the handler's callback; returning true marks the message as handled.
            var sent = false
            // The authentication runs on its own thread for the wallet's creation, with the
            // signed-in session's token.
            Thread(Dialogue.thread_AnrSamlAuthentication(Handler(Looper.getMainLooper()) { sent = true; true },
                Singleton.getInstance().authent.sessionToken, Constantes.ANRAuthentAction.CREA_WALLET)).start()
            // Idles until the handler has been called, so the server has the authentication before
            // the code screen opens.
            idleUntil { sent }
            // The controller is kept so that the screen can be recreated, as when the phone turns.
            val screen = Robolectric.buildActivity(AVadWalletANRAuthent::class.java).setup()
            // The instance from before the recreation, whose thread is joined below.
            val turned = screen.get()
            screen.recreate()
            // whatever the turned screen sent has reached the server
            ReflectionHelpers.getField<Thread?>(turned, "thread")?.join()
            // After recreate, the controller holds the new instance, where the code is typed.
            val code = screen.get()
            // The SMS code that the stub server last sent for this customer.
            code.findViewById<EditText>(R.id.anr_code_sms_edittext).setText(server.lastSmsCode("1234567890"))
            tap(code.findViewById(R.id.button_valid_anr_authent))
            waitFor(code) { code.isFinishing }
            // The screen finishes with RESULT_OK only when the code confirms.
            assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        } finally {
            closeApp(server)
        }
    }
}
