package com.melmelin.android.mobilebanking.activities.simulation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.drag
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/** The credit simulator, from the credits of the burger menu: the bank's offers and rates, the payments worked out from them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ASimulAccueilJobTest {

    /** The result screen's amount, duration and monthly payment, spaced as plain text. */
    private fun shown(result: android.app.Activity) = plain(texts(result.window.decorView).joinToString("|"))

    /** [text] with its no-break spaces as plain ones. */
    private fun plain(text: String) = text.replace('\u00a0', ' ').replace('\u202f', ' ')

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
            // The credit tab shows no savings list.
            assertFalse(simulator.findViewById<View>(R.id.listViewEpargneOtherComptes).isShown)

            // The bank offers the home-loan simulator, its web page: the screen opens, its web view loads the address that the
            // bank's parameters give.
            tap(simulator.findViewById(R.id.checkedTV_immo))
            val home = next(simulator)
            val page = home.findViewById<WebView>(R.id.webView)
            idleUntil { shadowOf(page).lastLoadedUrl != null }
            assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.endsWith("/web/simulateur-immo"))
            assertTrue(page.isShown && !home.isFinishing)

            // Each offer at its own rate and fee: the payment at the rate, the total with the fee (0.5 % of the
            // amount for the car and works loans, 1 % for the personal one).
            val car = simulation(R.id.checkedTV_auto)
            assertTrue(shown(car), "|15 000,00|60|279,65|" in shown(car) && "16 854,00" in shown(car))
            val works = simulation(R.id.checkedTV_travaux)
            assertTrue(shown(works), "|20 000,00|72|323,96|" in shown(works) && "23 425,12" in shown(works))

            // Each moved by its sliders, dragged to their end, the others following at the offer's rate: the car loan over
            // its longest duration; the works loan at its highest amount (its payment kept, so its longest duration, 5.2 %),
            // then at its highest payment (its shortest duration, 4.7 %).
            slideToTheEnd(car.findViewById(R.id.SeekBarSimulDuree))
            assertTrue(shown(car), "|15 000,00|84|208,50|" in shown(car))
            slideToTheEnd(works.findViewById(R.id.SeekBarSimulMontant))
            assertTrue(shown(works), "|75 000,00|120|802,84|" in shown(works))
            slideToTheEnd(works.findViewById(R.id.SeekBarSimulMensualite))
            assertTrue(shown(works), "|75 000,00|12|6 410,26|" in shown(works))
            // The two call buttons dial the bank's number.
            for (button in listOf(R.id.buttonCallCons, R.id.buttonCallClient)) {
                tap(car.findViewById(button))
                val dial = shadowOf(car).nextStartedActivity
                assertEquals(Intent.ACTION_DIAL, dial.action)
                assertEquals("0969363939", dial.data!!.schemeSpecificPart.filter { it.isDigit() })
            }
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
            // The amount cleared, then Done: the last amount comes back and the simulation stays.
            type(personal, R.id.EditTextSimulMontant, "")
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

    /** Drags [slider] from its middle to its right end and lets go, as a finger does. */
    private fun slideToTheEnd(slider: SeekBar) = drag(slider, slider.width / 2f - 1, 0f)

    /** The savings simulator, reached from the credits menu as the user does, once its list of plans is loaded. */
    private fun savingsSimulator(): Pair<android.app.Activity, ListView> {
        val simulator = simulators()
        tap(simulator.findViewById(R.id.bt_epargne))
        // The savings tab shows no credit offer; the two tabs, one on and one off, each read their word.
        assertFalse(simulator.findViewById<View>(R.id.checkedTV_auto).isShown)
        assertEquals(listOf("Crédit", "Épargne"), listOf(R.id.bt_credit, R.id.bt_epargne).map { simulator.findViewById<TextView>(it).text.toString() })
        val list = simulator.findViewById<ListView>(R.id.listViewEpargneOtherComptes)
        // Signed in, the screen also asks for the adviser's number, which its plans hand on: both answers are awaited.
        val number = simulator.javaClass.getDeclaredField("telephone").apply { isAccessible = true }
        waitFor(simulator) { (list.adapter?.count ?: 0) > 0 && number.get(simulator) != "" }
        return simulator to list
    }

    /**
     * The plan [name] of the savings [list]: the list dragged up until its row shows, the row tapped there (a list takes a
     * tap once the row has shown pressed a moment).
     */
    private fun plan(simulator: android.app.Activity, list: ListView, name: String): android.app.Activity {
        val row = { (0 until list.childCount).map(list::getChildAt).firstOrNull { texts(it).joinToString(" ").startsWith("$name ") } }
        repeat(list.adapter.count) { if (row() == null) drag(list, 0f, -list.height / 2f) }
        tap(row() ?: throw AssertionError("no row $name in the list"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return next(simulator)
    }

    /** The PEL/CEL [plan]'s calculate button tapped: its result screen, once the server's figures show. */
    private fun calculate(plan: android.app.Activity): android.app.Activity {
        tap(plan.findViewById(R.id.buttonCalcPELCEL))
        val result = next(plan)
        waitFor(result) { texts(result.findViewById(R.id.SimulPELCELTotalEpargne)).any { it.isNotBlank() } }
        return result
    }

    @Test
    fun aLivretAIsWorkedOutOnTheScreenAndAPelByTheServer() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            val open = { name: String -> plan(simulator, list, name) }

            val livret = open(simulator.getString(R.string.simul_epargne_livret_a))
            // Which of: the CEL's frequencies, the PEL/CEL calculation, the visitor's branch picker, the adviser's call,
            // show. A Livret A, signed in: the adviser's call alone.
            val parts = listOf(R.id.buttonFrequenceMoisCEL, R.id.buttonCalcPELCEL, R.id.simul_epargne_buttonSelectionCaisse, R.id.simul_epargne_buttonCallCons)
            assertEquals(listOf(false, false, false, true), parts.map { livret.findViewById<View>(it).isShown })
            type(livret, R.id.EditTextPlacementInit, "5000")
            type(livret, R.id.EditTextSimulDuree, "10")
            // No monthly payment: the bank's 2.4 % a year, compounded over ten years.
            val capital = texts(livret.findViewById(R.id.textview_capital_terme)).single()
            assertEquals(5000 * Math.pow(1.024, 10.0), capital.filter { it.isDigit() || it == '.' || it == ',' }.replace(',', '.').toDouble(), 0.05)

            val pel = open(simulator.getString(R.string.simul_epargne_pel))
            // A PEL: its calculation alone (its call buttons are on its result), and no capital worked out here.
            assertEquals(listOf(false, true, false, false), parts.map { pel.findViewById<View>(it).isShown })
            assertFalse(pel.findViewById<View>(R.id.textview_capital_terme).isShown)
            val result = calculate(pel)
            // 225 € then 45 € a month over the PEL's 4 years: each month's balance earns 1.75 % / 12, social charges 17.2 %.
            assertTrue(shown(result), "|2 160,00 €|2 385,00 €|92,93 €|15,98 €|2 461,95 €|" in shown(result))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aLivretAAtItsCeilingIsWorkedOutOnTheCeilingWhenItsDurationMoves() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            val livret = plan(simulator, list, simulator.getString(R.string.simul_epargne_livret_a))
            val capital = { texts(livret.findViewById(R.id.textview_capital_terme)).single().filter { it.isDigit() || it == '.' }.toDouble() }
            // The deposit at the Livret A's ceiling, 22 950 €, by its slider dragged to the end, then typed: each time the
            // duration then dragged to its 30 years works out that deposit at 2.4 % a year.
            slideToTheEnd(livret.findViewById(R.id.SeekBarSimulPlacement))
            for (typed in listOf(false, true)) {
                if (typed) type(livret, R.id.EditTextPlacementInit, "22950")
                slideToTheEnd(livret.findViewById(R.id.SeekBarSimulDuree))
                assertEquals("22950", livret.findViewById<EditText>(R.id.EditTextPlacementInit).text.toString())
                assertEquals(22950 * Math.pow(1.024, 30.0), capital(), 1.0)
            }
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aPelAndACelAreWorkedOutOnTheDepositTyped() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            /**
             * The plan [name], its deposit slider dragged to the end: the deposit shows the plan's [ceiling] and the slider
             * stays there once let go. Then the deposit [initial] typed and [field] set to [value]: the capital that the
             * server works out.
             */
            val capital = { name: String, ceiling: String, initial: String, field: Int, value: String ->
                val plan = plan(simulator, list, name)
                val slider = plan.findViewById<SeekBar>(R.id.SeekBarSimulPlacement)
                slideToTheEnd(slider)
                assertEquals(ceiling, plan.findViewById<EditText>(R.id.EditTextPlacementInit).text.toString())
                assertEquals(slider.max, slider.progress)
                type(plan, R.id.EditTextPlacementInit, initial)
                type(plan, field, value)
                plain(texts(calculate(plan).findViewById(R.id.SimulPELCELCapitalEpargne)).joinToString())
            }
            // 1 000 € then 100 € a month over the PEL's 4 years; 800 € in a CEL kept 2 years.
            assertEquals("5 800,00 €", capital(simulator.getString(R.string.simul_epargne_pel), "61200", "1000", R.id.EditTextSimulMensualite, "100"))
            assertEquals("800,00 €", capital(simulator.getString(R.string.simul_epargne_cel), "15300", "800", R.id.EditTextSimulDuree, "2"))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aCelIsWorkedOutAtEachDepositFrequency() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            val cel = plan(simulator, list, simulator.getString(R.string.simul_epargne_cel))
            type(cel, R.id.EditTextPlacementInit, "800")
            type(cel, R.id.EditTextSimulMensualite, "100")
            type(cel, R.id.EditTextSimulDuree, "2")
            val toggles = listOf(R.id.buttonFrequenceMoisCEL, R.id.buttonFrequenceTrimestreCEL, R.id.buttonFrequenceSemestreCEL)
                .map { cel.findViewById<ToggleButton>(it) }
            val deposits = { plain(texts(cel.findViewById<TextView>(R.id.simul_mensualite_versee)).single()) }
            // 100 € a month, a quarter or a half-year over 2 years: 24, 8 or 4 deposits, on the screen and in the server's
            // calculation (the deposits, then the capital with the 800 €). The monthly toggle, already on, stays on when
            // tapped; each tap leaves only its own on.
            val frequencies = listOf(
                listOf(R.string.simul_epargne_result_mensuels, R.string.simul_epargne_par_mois) to listOf("2 400 €", "|2 400,00 €|3 200,00 €|"),
                listOf(R.string.simul_epargne_result_timestriels, R.string.simul_epargne_par_trimestre) to listOf("800 €", "|800,00 €|1 600,00 €|"),
                listOf(R.string.simul_epargne_result_semestriels, R.string.simul_epargne_par_semestre) to listOf("400 €", "|400,00 €|1 200,00 €|"))
            for ((i, frequency) in frequencies.withIndex()) {
                val (labels, amounts) = frequency
                val before = deposits()
                tap(toggles[i])
                assertEquals(listOf(i), toggles.indices.filter { toggles[it].isChecked })
                assertEquals(listOf("Mensuelle", "Trimestrielle", "Semestrielle"), toggles.map { it.text.toString() })
                assertTrue(deposits(), deposits() != before && deposits().endsWith(cel.getString(labels[0]) + amounts[0]))
                val result = calculate(cel)
                assertTrue(shown(result), cel.getString(labels[1]) in shown(result) && amounts[1] in shown(result))
            }
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun thePelResultCallsTheNumbersItShows() {
        val server = openApp()
        try {
            val (simulator, list) = savingsSimulator()
            val pel = plan(simulator, list, simulator.getString(R.string.simul_epargne_pel))
            val result = calculate(pel)
            // Signed in, the branch picker (for a visitor) is hidden; the adviser's call button and the
            // become-a-customer one each dial the number they show.
            assertFalse(result.findViewById<View>(R.id.simul_epargne_buttonSelectionCaisse).isShown)
            for (id in listOf(R.id.simul_epargne_buttonCallCons, R.id.simul_epargne_buttonTel_devenez_client)) {
                val button = result.findViewById<TextView>(id)
                val number = button.text.toString()
                tap(button)
                val dial = shadowOf(result).nextStartedActivity ?: throw AssertionError("$number dials nothing")
                assertEquals(Intent.ACTION_DIAL, dial.action)
                assertEquals(number, dial.data!!.schemeSpecificPart)
                assertEquals("0969363939", number.filter { it.isDigit() })
            }
        } finally {
            closeApp(server)
        }
    }
}
