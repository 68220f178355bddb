package com.melmelin.android.mobilebanking.activities.simulation

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import com.melmelin.android.mobilebanking.activities.rows
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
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
    fun eachCreditTypeIsSimulatedWithItsOfferAndTheAmountTypedIsKept() {
        val server = openApp()
        try {
            val credits = fromTheStart(FlyinMenuItems.CREDITS2)
            click(credits, R.id.simulerCredit)
            val simulator = next(credits)

            click(simulator, R.id.checkedTV_auto)
            val first = shown(nextAfterRequest(simulator))
            assertTrue(first, "|15 000,00|60|" in first)

            click(simulator, R.id.checkedTV_travaux)
            val second = shown(nextAfterRequest(simulator))
            assertTrue(second, "|20 000,00|72|" in second)

            click(simulator, R.id.checkedTV_perso)
            val personal = nextAfterRequest(simulator)
            // 10 000 € over 48 months at the offer's 5.5 % bracket, fees included in the total.
            assertTrue(shown(personal), "|10 000,00|48|214,46|" in shown(personal))
            // 12 000 € typed: the screen writes it back as 12 000,00, which reads back as 12 000 once the field is left;
            // the monthly payment kept, the duration follows.
            val amount = personal.findViewById<EditText>(R.id.EditTextSimulMontant)
            amount.requestFocus()
            type(personal, R.id.EditTextSimulMontant, "12000")
            amount.requestFocus()
            personal.findViewById<android.view.View>(R.id.dummyL).requestFocus()
            assertTrue(shown(personal), "|12 000,00|60|208,63|" in shown(personal))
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

    /** The savings simulator, reached from the credits menu as the user does, once its list of plans is loaded. */
    private fun savingsSimulator(): Pair<android.app.Activity, ListView> {
        val credits = fromTheStart(FlyinMenuItems.CREDITS2)
        click(credits, R.id.simulerCredit)
        val simulator = next(credits)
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
            /** The plan [name] with the deposit [initial] typed, then [field] set to [value]: the capital that the server works out. */
            val capital = { name: String, initial: String, field: Int, value: String ->
                list.performItemClick(null, products.indexOfFirst { it.startsWith("$name ") }, 0)
                val plan = next(simulator)
                type(plan, R.id.EditTextPlacementInit, initial)
                type(plan, field, value)
                click(plan, R.id.buttonCalcPELCEL)
                val result = next(plan)
                waitFor(result) { texts(result.findViewById(R.id.SimulPELCELTotalEpargne)).any { it.isNotBlank() } }
                texts(result.findViewById(R.id.SimulPELCELCapitalEpargne)).joinToString().replace('\u00a0', ' ').replace('\u202f', ' ')
            }
            // 1 000 € then 100 € a month over the PEL's 4 years; 800 € in a CEL kept 2 years.
            assertEquals("5 800,00 €", capital(simulator.getString(R.string.simul_epargne_pel), "1000", R.id.EditTextSimulMensualite, "100"))
            assertEquals("800,00 €", capital(simulator.getString(R.string.simul_epargne_cel), "800", R.id.EditTextSimulDuree, "2"))
        } finally {
            closeApp(server)
        }
    }
}
