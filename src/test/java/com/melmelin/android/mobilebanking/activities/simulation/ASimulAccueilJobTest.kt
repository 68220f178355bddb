package com.melmelin.android.mobilebanking.activities.simulation

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import com.melmelin.android.mobilebanking.activities.rows
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The credit simulator, from the credits of the burger menu: the bank's offers and rates, the payments worked out from them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ASimulAccueilJobTest {

    /** The result screen's amount, duration and monthly payment, spaced as plain text. */
    private fun shown(result: android.app.Activity) =
        texts(result.window.decorView).joinToString("|").replace('\u00a0', ' ').replace('\u202f', ' ')

    /**
     * The simulators, from the credits of the burger menu as a customer with no credit (2345678901) reaches them:
     * the list's simulators button, tapped.
     */
    private fun simulators(): android.app.Activity {
        val credits = fromTheStart(FlyinMenuItems.CREDITS2, "2345678901", "654321")
        val button = credits.findViewById<View>(R.id.simulerPret)
        waitFor(credits) { button.hasOnClickListeners() }
        tap(button)
        return next(credits)
    }

    @Test
    fun eachCreditTypeIsSimulatedWithItsOfferAndTheAmountTypedIsKept() {
        val server = openApp()
        try {
            val simulator = simulators()
            val simulation = { type: Int -> tap(simulator.findViewById(type)); nextAfterRequest(simulator) }

            // The home loan's simulator is the bank's web page: the screen opens, its web view loads the address that the
            // bank's parameters give.
            tap(simulator.findViewById(R.id.checkedTV_immo))
            val home = next(simulator)
            val page = home.findViewById<WebView>(R.id.webView)
            idleUntil { shadowOf(page).lastLoadedUrl != null }
            assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.endsWith("/web/simulateur-immo"))
            assertTrue(page.isShown && !home.isFinishing)

            // Each offer at its own rate and fee: the payment at the rate, the total with the fee (0.5 % of the
            // amount for the car and works loans, 1 % for the personal one).
            val car = shown(simulation(R.id.checkedTV_auto))
            assertTrue(car, "|15 000,00|60|279,65|" in car && "16 854,00" in car)
            val works = shown(simulation(R.id.checkedTV_travaux))
            assertTrue(works, "|20 000,00|72|323,96|" in works && "23 425,12" in works)
            val personal = simulation(R.id.checkedTV_perso)
            assertTrue(shown(personal), "|10 000,00|48|232,56|" in shown(personal) && "11 262,88" in shown(personal))

            // 12 000 € typed, then the next field tapped: the amount reads back, the monthly payment is kept and the
            // duration follows.
            val amount = personal.findViewById<EditText>(R.id.EditTextSimulMontant)
            tap(amount)
            amount.setText("12000")
            tap(personal.findViewById(R.id.EditTextSimulDuree))
            assertTrue(shown(personal), "|12 000,00|60|229,21|" in shown(personal))
            // The keyboard's Done on the amount as the screen wrote it, then on a decimal amount, which the step rounds.
            tap(amount)
            amount.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertTrue(shown(personal), "|12 000,00|60|229,21|" in shown(personal))
            type(personal, R.id.EditTextSimulMontant, "7500,50")
            assertTrue(shown(personal), "|7 500,00|36|224,45|" in shown(personal))
        } finally {
            closeApp(server)
        }
    }

    /** Types [value] in the field [id] of [screen] and validates it with the keyboard's Done, as the user does. */
    private fun type(screen: android.app.Activity, id: Int, value: String) {
        val field = screen.findViewById<EditText>(id)
        field.setText(value)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** Drags [slider] from its middle to its right end and lets go, as a finger does: scrolled into the window, through it. */
    private fun slideToTheEnd(slider: SeekBar) {
        slider.requestRectangleOnScreen(Rect(0, 0, slider.width, slider.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { slider.getLocationInWindow(it) }
        val y = at[1] + slider.height / 2f
        val root = slider.rootView
        if (!slider.isShown || slider.width == 0 || y >= root.height) throw AssertionError("$slider does not show at $y")
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + slider.width / 2f, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, at[0] + slider.width - 1f, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, at[0] + slider.width - 1f, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The savings simulator, reached from the credits menu as the user does, once its list of plans is loaded. */
    private fun savingsSimulator(): Pair<android.app.Activity, ListView> {
        val simulator = simulators()
        click(simulator, R.id.bt_epargne)
        val list = simulator.findViewById<ListView>(R.id.listViewEpargneOtherComptes)
        waitFor(simulator) { (list.adapter?.count ?: 0) > 0 }
        return simulator to list
    }

    @Test
    fun aLivretAIsWorkedOutOnTheScreenAndAPelByTheServer() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            val products = rows(list)
            val open = { name: String ->
                list.performItemClick(null, products.indexOfFirst { it.startsWith("$name ") }, 0)
                next(simulator)
            }

            val livret = open(simulator.getString(R.string.simul_epargne_livret_a))
            type(livret, R.id.EditTextPlacementInit, "5000")
            type(livret, R.id.EditTextSimulDuree, "10")
            // No monthly payment: the bank's 2.4 % a year, compounded over ten years.
            val capital = texts(livret.findViewById(R.id.textview_capital_terme)).single()
            assertEquals(5000 * Math.pow(1.024, 10.0), capital.filter { it.isDigit() || it == '.' || it == ',' }.replace(',', '.').toDouble(), 0.05)

            val pel = open(simulator.getString(R.string.simul_epargne_pel))
            click(pel, R.id.buttonCalcPELCEL)
            val result = next(pel)
            waitFor(result) { texts(result.findViewById(R.id.SimulPELCELTotalEpargne)).any { it.isNotBlank() } }
            // 225 € then 45 € a month over the PEL's 4 years: each month's balance earns 1.75 % / 12, social charges 17.2 %.
            assertTrue(shown(result), "|2 160,00 €|2 385,00 €|92,93 €|15,98 €|2 461,95 €|" in shown(result))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aPelAndACelAreWorkedOutOnTheDepositTyped() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            val products = rows(list)
            /**
             * The plan [name], its deposit slider dragged to the end: the deposit shows the plan's [ceiling] and the slider
             * stays there once let go. Then the deposit [initial] typed and [field] set to [value]: the capital that the
             * server works out.
             */
            val capital = { name: String, ceiling: String, initial: String, field: Int, value: String ->
                list.performItemClick(null, products.indexOfFirst { it.startsWith("$name ") }, 0)
                val plan = next(simulator)
                val slider = plan.findViewById<SeekBar>(R.id.SeekBarSimulPlacement)
                slideToTheEnd(slider)
                assertEquals(ceiling, plan.findViewById<EditText>(R.id.EditTextPlacementInit).text.toString())
                assertEquals(slider.max, slider.progress)
                type(plan, R.id.EditTextPlacementInit, initial)
                type(plan, field, value)
                click(plan, R.id.buttonCalcPELCEL)
                val result = next(plan)
                waitFor(result) { texts(result.findViewById(R.id.SimulPELCELTotalEpargne)).any { it.isNotBlank() } }
                texts(result.findViewById(R.id.SimulPELCELCapitalEpargne)).joinToString().replace('\u00a0', ' ').replace('\u202f', ' ')
            }
            // 1 000 € then 100 € a month over the PEL's 4 years; 800 € in a CEL kept 2 years.
            assertEquals("5 800,00 €", capital(simulator.getString(R.string.simul_epargne_pel), "61200", "1000", R.id.EditTextSimulMensualite, "100"))
            assertEquals("800,00 €", capital(simulator.getString(R.string.simul_epargne_cel), "15300", "800", R.id.EditTextSimulDuree, "2"))
        } finally {
            closeApp(server)
        }
    }
}
