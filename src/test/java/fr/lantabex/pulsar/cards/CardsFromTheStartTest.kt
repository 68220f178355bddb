package fr.lantabex.pulsar.cards

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.cards.ui.blocking.CardBlockingActivity
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention.CardPhishingPreventionActivity
import fr.lantabex.pulsar.cards.ui.insurance.CardInsuranceActivity
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.cards.ui.manage.menu.menu.CardMenuFragment
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayActivity
import fr.lantabex.pulsar.drag
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signIn
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.startedIntent
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BankServer
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The cards from the app's start: the menu's cards entry, the sign-in, then the cards screen and its menu. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardsFromTheStartTest {

    /** The amounts that [a] shows, their thousands separated by plain spaces. */
    private fun amounts(a: Activity) = shown(a).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }

    /** The cards screen as the customer opens it: the burger menu's cards entry, then the sign-in. */
    private fun openCards(): CardManageActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
        menu(dashboard, FlyinMenuItems.PULSARCARTES)
        val cards = signInFromTheStart(dashboard, "1234567890", "123456") as CardManageActivity
        forgetTheOtherStartedScreens()
        idleUntil(state = { shown(cards) }) { "VISA Premier" in shown(cards) && "Faire opposition" in shown(cards) }
        return cards
    }

    /**
     * The online option of the blocking sheet, opened from the card menu shown now: the screen loads the cards at its
     * creation and at its start, and each load puts a new menu in place of the last, so the last one is used.
     */
    private fun onlineBlocking(cards: CardManageActivity): View {
        var clicked: Fragment? = null
        var online: View? = null
        idleUntil {
            val menu = cards.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull { it is CardMenuFragment && it.isResumed }
            if (menu != null && menu !== clicked) menu.requireView().findViewById<View>(R.id.cardBlockAction).performClick().also { clicked = menu }
            online = (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.findViewById(R.id.onlineBlocking)
            online?.visibility == View.VISIBLE
        }
        return online!!
    }

    /** The card [id] as the server holds it. */
    private fun serverCard(server: BankServer, id: String): String {
        val connection = URL(server.bapiUrl() + "/card/v2/cards/$id").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + signIn(server, "1234567890", "123456"))
        return connection.inputStream.bufferedReader().readText()
    }

    /** Waits for the toast that says [text]. */
    private fun toast(a: Activity, text: Int) =
        idleUntil(state = { ShadowToast.getTextOfLatestToast() }) { ShadowToast.getTextOfLatestToast() == a.getString(text) }

    @Test
    fun theCardsShowInTheCarouselAndTheirSwitchesAreKeptOnTheServer() {
        val server = openApp()
        try {
            val cards = openCards()
            assertEquals(2, cards.findViewById<ViewPager2>(R.id.cardCarousel).adapter!!.itemCount)

            cards.findViewById<View>(R.id.cardRemotePaymentArea).performClick()
            toast(cards, R.string.card_function_remote_payment_off)
            assertTrue(serverCard(server, "C0001").contains("\"eComBlocking\":{\"indicator\":true}"))

            cards.findViewById<View>(R.id.cardLockedSwitch).performClick()
            toast(cards, R.string.card_function_locking_on)
            assertTrue(serverCard(server, "C0001").contains("\"code\":\"300\""))
            cards.findViewById<View>(R.id.cardLockedSwitch).performClick()
            toast(cards, R.string.card_function_locking_off)
            assertTrue(serverCard(server, "C0001").contains("\"code\":\"100\""))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theSecondCardShowsItLockedOnceLockedFromTheCardMenu() {
        val server = openApp()
        try {
            val cards = openCards()
            // The memory runs short before the second card is shown: what the screen holds only weakly is let go.
            val probe = WeakReference(Any())
            while (probe.get() != null) System.gc()
            val carousel = cards.findViewById<ViewPager2>(R.id.cardCarousel)
            drag(carousel, -carousel.width * 0.6f, 0f)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            idleUntil(state = { texts(carousel) }) { carousel.currentItem == 1 && "VISA Classic" in texts(carousel) }
            tap(menuView(cards, R.id.cardLockedSwitch))
            toast(cards, R.string.card_function_locking_on)
            idleUntil(state = { texts(carousel) }) { "LOCKED" in texts(carousel) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aCardIsBlockedForAReasonFromTheCardMenu() {
        val server = openApp()
        try {
            val cards = openCards()
            onlineBlocking(cards).performClick()
            shadowOf(cards).peekNextStartedActivity().let { assertEquals(CardBlockingActivity::class.java.name, it.component!!.className) }
            val blockingScreen = Robolectric.buildActivity(CardBlockingActivity::class.java, shadowOf(cards).nextStartedActivity).setup()
            var blocking: FragmentActivity = blockingScreen.get()
            idleUntil(state = { shown(blocking) }) { blocking.findViewById<View>(R.id.rbTheft) != null }

            // No reason chosen: the next step stays closed.
            assertFalse(blocking.findViewById<View>(R.id.buttonNext).isEnabled)
            blocking.findViewById<RadioButton>(R.id.rbTheft).performClick()
            blocking.findViewById<View>(R.id.buttonNext).performClick()
            idleUntil(state = { shown(blocking) }) { blocking.findViewById<View>(R.id.confirmButton) != null }
            blocking.findViewById<View>(R.id.confirmButton).performClick()
            idleUntil(state = { shown(blocking) }) { blocking.getString(R.string.action_demand_opposition_confirmation_title) in shown(blocking) }
            assertTrue(serverCard(server, "C0001").contains("\"code\":\"200\""))

            // Turned on its side, the screen still says that the card is blocked.
            blocking = blockingScreen.recreate().get()
            idleUntil(state = { shown(blocking) }) { blocking.getString(R.string.action_demand_opposition_confirmation_title) in shown(blocking) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theLimitsAreRaisedFromTheCardMenu() {
        val server = openApp()
        try {
            val cards = openCards()
            cards.findViewById<View>(R.id.cardThresholdAction).performClick()
            val limits = next(cards)
            idleUntil(state = { shown(limits) }) { amounts(limits).any { "sur 3 000 €" in it } }
            limits.findViewById<View>(R.id.thresholdsIncreaseButton).performClick()
            // The raise opens once the Securpass state of the device is known.
            idleUntil(tries = 1500, state = { shown(limits) }) { shadowOf(limits).peekNextStartedActivity() != null }
            val raise = next(limits)
            // Without Securpass on the device, the security delay is told first.
            idleUntil(state = { shown(raise) }) { raise.findViewById<View>(R.id.continueIncreaseAction) != null }
            raise.findViewById<View>(R.id.continueIncreaseAction).performClick()
            // The raises that the card still has, once the offer has come from the server.
            idleUntil(state = { shown(raise) }) { raise.findViewById<TextView>(R.id.increaseLeft)?.text?.isNotEmpty() == true }
            raise.findViewById<View>(R.id.limitNewAmount).performClick()
            raise.findViewById<View>(R.id.validIncreaseAction).performClick()
            raise.findViewById<View>(R.id.confirmIncreaseAction).performClick()
            idleUntil(state = { shown(raise) }) { raise.isFinishing }
            shadowOf(limits).receiveResult(raise.intent, shadowOf(raise).resultCode, shadowOf(raise).resultIntent)
            idleUntil(state = { shown(limits) }) { amounts(limits).any { "sur 6 000 €" in it } }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The insurance notice that the card menu's insurance row opens for the card shown, as the page that the screen loads reads. */
    private fun insuranceNotice(cards: CardManageActivity): String {
        menuView(cards, R.id.cardInsuranceAction).performClick()
        val insurance = started(CardInsuranceActivity::class.java)
        val web = { find(insurance.window.decorView, WebView::class.java) }
        idleUntil(state = { shown(insurance) }) { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        return URL(shadowOf(web()!!).lastLoadedUrl).readText()
    }

    @Test
    fun eachCardOpensItsInsuranceNoticeFromTheCardMenu() {
        val server = openApp()
        try {
            val cards = openCards()
            assertTrue(insuranceNotice(cards).contains("Assurances et assistance Visa Premier"))
            cards.findViewById<ViewPager2>(R.id.cardCarousel).currentItem = 1
            idleUntil(state = { shown(cards) }) { "VISA Classic" in shown(cards) }
            assertTrue(insuranceNotice(cards).contains("Assistance Visa Classic et Mastercard"))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aFraudAlertIsAnsweredFromItsScreens() {
        val server = openApp()
        try {
            val cards = openCards()
            // The fraud alert of the card C0003, as its doubt removal opens it: the phishing advice first.
            val phishing = Robolectric.buildActivity(CardPhishingPreventionActivity::class.java,
                Intent(cards, CardPhishingPreventionActivity::class.java).putExtra(CardIntentHelper.EXTRA_CARD_ID, "C0003")).setup().get()
            phishing.findViewById<View>(R.id.validateButton).performClick()
            val operations = next(phishing)
            idleUntil(state = { shown(operations) }) { "ELECTRO-SHOP ONLINE" in shown(operations) && "VOYAGES EXPRESS" in shown(operations) }
            // Some are not the customer's, who keeps the card with a limited use.
            operations.findViewById<View>(R.id.cardFraudAlertListDecisionButton).performClick()
            val choice = next(operations)
            choice.findViewById<View>(R.id.keepButton).performClick()
            (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.confirmButton)!!.performClick()
            idleUntil(state = { fraudAlert(server) }) { "FRAUD_KEEP_CARD" in fraudAlert(server) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(CardManageActivity::class.java.name, startedIntent(CardManageActivity::class.java).component!!.className)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The fraud alert of the card C0003 as the server holds it. */
    private fun fraudAlert(server: BankServer): String {
        val connection = URL(server.bapiUrl() + "/card/v2/cards/C0003/fraudAlert").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + signIn(server, "1234567890", "123456"))
        return connection.inputStream.bufferedReader().readText()
    }

    /** The phone's NFC, there and on, as the card menu's mobile payment row asks. */
    private fun nfcOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    /** The view [id] of the card menu shown now, once it has one (each load of the cards puts a new menu in place of the last). */
    private fun menuView(cards: CardManageActivity, id: Int): View {
        var found: View? = null
        idleUntil(state = { shown(cards) }) {
            found = cards.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .lastOrNull { it is CardMenuFragment && it.isResumed }?.view?.findViewById(id)
            found?.visibility == View.VISIBLE
        }
        return found!!
    }

    /** The digital cards of the card [id] at the provider, as the server holds them. */
    private fun digitalCards(server: BankServer, id: String): String {
        val connection = URL(server.bapiUrl() + "/digitalServiceProvider/v1/digitalCards?cardId=$id&digitalProviderId=1").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + signIn(server, "1234567890", "123456"))
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun twoCardsAreEnrolledInMobilePaymentFromTheCardMenu() {
        val server = openApp()
        try {
            nfcOn()
            val cards = openCards()
            menuView(cards, R.id.cardMobilePaymentAreaWithSwitch).performClick()
            val mobPay = started(MobPayActivity::class.java)
            // The onboarding, then the terms, accepted once confirmed.
            idleUntil(state = { shown(mobPay) }) { mobPay.getString(R.string.card_mobpay_onboarding_title) in shown(mobPay) }
            mobPay.findViewById<View>(R.id.primaryAction).performClick()
            idleUntil(state = { shown(mobPay) }) { "Objet" in shown(mobPay) }
            mobPay.findViewById<View>(R.id.acceptConditions).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The cards to enrol: the menu's card is picked; with none picked the enrolment cannot go on.
            idleUntil(state = { shown(mobPay) }) { mobPay.findViewById<RecyclerView>(R.id.selectionRecycler)?.childCount == 2 }
            val list = mobPay.findViewById<RecyclerView>(R.id.selectionRecycler)
            val boxes = (0 until 2).map { list.getChildAt(it).findViewById<View>(R.id.checkBox) }
            val next = mobPay.findViewById<View>(R.id.continueAction)
            assertTrue(next.isEnabled)
            boxes[0].performClick()
            assertFalse(next.isEnabled)
            boxes.forEach { it.performClick() }
            next.performClick()
            // The phone that secures the enrolment is confirmed, then the success.
            idleUntil(state = { shown(mobPay) }) { mobPay.findViewById<View>(R.id.confirmationLayout)?.visibility == View.VISIBLE }
            // the customer's mobile (data: 06 12 34 56 78), read from the person route's media
            assertTrue(shown(mobPay).toString(), shown(mobPay).any { it.filter(Char::isDigit).endsWith("612345678") })
            mobPay.findViewById<View>(R.id.continueAction).performClick()
            idleUntil(state = { shown(mobPay) }) { mobPay.findViewById<View>(R.id.secondaryAction) != null }
            assertTrue(digitalCards(server, "C0001").contains("\"code\":\"CREATED\""))
            assertTrue(digitalCards(server, "C0003").contains("\"code\":\"CREATED\""))
            mobPay.findViewById<View>(R.id.secondaryAction).performClick()
            idleUntil(state = { shown(mobPay) }) { mobPay.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(mobPay).resultCode)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun withoutASecurePhoneTheMobilePaymentRowSaysToCallTheAdviser() {
        val mapper = ObjectMapper()
        var dir: File? = File("").absoluteFile
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        (data.path("customers").first { it.path("id").asText() == "1234567890" } as ObjectNode).put("mobile", "")
        val server = openApp(ByteArrayInputStream(mapper.writeValueAsBytes(data)))
        try {
            nfcOn()
            val cards = openCards()
            val row = menuView(cards, R.id.cardMobilePaymentUnavailableSubtitle) as TextView
            idleUntil(state = { row.text }) { row.text.toString() == cards.getString(R.string.card_menu_msg_call_advisor) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
