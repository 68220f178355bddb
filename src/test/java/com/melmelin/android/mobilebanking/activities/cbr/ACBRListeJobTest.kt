/*
 * Tests the rechargeable prepaid cards against the stub bank server from openApp, closed in each
 * finally block. The first test reaches the card list through the burger menu of a dashboard built
 * once the bank's menu has arrived, then reads the adapter's items as text. The second builds the
 * top-up screen directly from a contract and parameters passed as intent extras, without any menu.
 */
package com.melmelin.android.mobilebanking.activities.cbr

import android.content.Intent
import android.widget.Button
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRCarteBancaire
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRParams
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.started
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The rechargeable prepaid cards, from the burger menu: each of the customer's cards with its holder, state and balance. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ACBRListeJobTest {

    @Test
    fun theCustomersPrepaidCardsAreListedWithTheirBalance() {
        val server = openApp()
        try {
            // The menu offers the cards once the bank's menu of the signed-in customer's bank has come.
            val dashboard = fromTheStart(FlyinMenuItems.CONNECTION)
            // The CARD entry depends on the bank's menu, so the test waits for paramMenu before
            // building the dashboard.
            waitFor(dashboard) { Singleton.getInstance().paramMenu != null }
            // A new dashboard is built after the menu parameters have arrived, and its burger menu
            // is used.
            val home = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            menu(home, FlyinMenuItems.CARD)
            val cards = started(ACBRListe::class.java)
            // The list has no adapter until the cards have been loaded.
            waitFor(cards) { cards.listAdapter != null }
            // Items are joined with a blank line, so each expected string, line break included,
            // must lie within one item.
            val shown = (0 until cards.listAdapter.count).joinToString("\n\n") { cards.listAdapter.getItem(it).toString() }
            // An active card shows its holder, masked number and state; "45,50" is the balance in
            // the French number format.
            assertTrue(shown, "PAUL DUPONT\n5355XXXXXXXX4321 - Active" in shown && "45,50" in shown)
            assertTrue(shown, "LEA DUPONT\n5355XXXXXXXX8765 - Opposee" in shown)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theTopUpOpensWithTheContractsCardAndItsType() {
        val server = openApp()
        try {
            val card = CBRCarteBancaire().apply { numeroCarte = "4970101234567890"; numeroCarteAffichage = "4970XXXXXXXX7890"; typeCarte = "VISA" }
            val contract = CBRContrat().apply { carteBancaireRechargement = card; montantSolde = 45.5; numeroContrat = "12345" }
            val params = CBRParams().apply { listeMontants = arrayListOf(20.0, 50.0); listeTypes = arrayListOf("CB", "VISA") }
            val topUp = Robolectric.buildActivity(ACBRRecharge::class.java, Intent().putExtra("KItemCBR", contract).putExtra("KParamsCBR", params)).setup().get()
            // The button shows the contract card's own type, "VISA", and not the first of the
            // listed types, "CB".
            assertEquals("VISA", topUp.findViewById<Button>(R.id.bt_spinner_type_cb).text.toString())
        } finally {
            closeApp(server)
        }
    }
}
