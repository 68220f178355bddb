/*
 * Follows the insurance screens from deep links to the insurer's web page, against the server
 * started by openApp. Screens come from openedByDeepLink and started, and click finds views by
 * their text. insurersPage waits for the redirection to hand over to the web view and returns the
 * URL that it loaded. The last test starts the server with an edited copy of the bank stub data.
 */
package fr.lantabex.pulsar.insurancesred

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.activities.closeApp
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.insurancesred.ui.dea.DeaWebViewActivity
import fr.lantabex.pulsar.insurancesred.ui.detail.InsurancesContractDetailActivity
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainActivity
import fr.lantabex.pulsar.insurancesred.ui.redirection.RedirectionActivity
import fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsActivity
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openedByDeepLink
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The Pulsar insurances from the app's start: the customer signs in (the dashboard's message tile), then a push's deep
 * link opens the contracts by universe ("ad.dpn.link.insurance") or the simulators ("ad.dpn.link.insurance.simulators.hub");
 * a contract opens its detail, whose actions and the simulators open the insurer's pages (ReRoutageDeaNsiV2).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InsurancesJobsTest {

    /**
     * Flattens a view tree in pre-order: the view itself, then each child's subtree in child
     * order.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Clicks the row of [screen] that shows [text], once it is there. */
    private fun click(screen: Activity, text: String) {
        // A lambda, so each poll walks the current tree again; it takes the first clickable view
        // with a text containing the given text, so a longer label that contains it can match
        // first.
        val row = { views(screen.window.decorView).firstOrNull { it.hasOnClickListeners() && texts(it).any { t -> text in t } } }
        idleUntil(state = { shown(screen) }) { row() != null }
        row()!!.performClick()
    }

    /** The insurer's page that the redirection opens. */
    private fun insurersPage(): String {
        // The redirection activity is taken first, then the web view activity that it leads to.
        started(RedirectionActivity::class.java)
        val page = started(DeaWebViewActivity::class.java)
        val web = { find(page.window.decorView, WebView::class.java) }
        // Polls until the web view exists and its shadow records a loaded URL.
        idleUntil { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        return shadowOf(web()!!).lastLoadedUrl
    }

    @Test
    fun theCustomerSeesTheContractsAndOpensOnesPage() {
        val server = openApp()
        try {
            val main = openedByDeepLink("ad.dpn.link.insurance", InsurancesMainActivity::class.java)
            idleUntil(state = { shown(main) }) { shown(main).containsAll(listOf("Assurance habitation", "Assurance auto")) }
            click(main, "Assurance auto")

            val detail = started(InsurancesContractDetailActivity::class.java)
            // The expected number is formatted through the app's own string resource, so the check
            // follows that resource's wording.
            assertTrue(shown(detail).toString(), detail.getString(R.string.insurances_contract_number, "AU-551200") in shown(detail))
            click(detail, "Obtenir une attestation")
            val page = insurersPage()
            // The attestation action must lead to a URL with the contract number in its path and
            // action=9.
            assertTrue(page, "/web/assurance/AU-551200?" in page && "action=9" in page)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theCustomerOpensTheVehicleSimulator() {
        val server = openApp()
        try {
            val simulators = openedByDeepLink("ad.dpn.link.insurance.simulators.hub", InsurancesSimulationsSimulatorsActivity::class.java)
            click(simulators, simulators.getString(R.string.E))
            val page = insurersPage()
            // The simulator's URL has no contract number in its path and uses action=3.
            assertTrue(page, "/web/assurance/?" in page && "action=3" in page)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aContractWithoutActionsShowsTheError() {
        // the car insurance is terminated: the bank gives it no action
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            // The stub is read as a JSON tree and the first customer's contract AU-551200 gets
            // status RESILIE before the tree is written back into the stream that openApp serves;
            // first throws if that contract is missing.
            val contracts = it.path("customers")[0].path("insurances")
            (contracts.first { c -> c.path("number").asText() == "AU-551200" } as ObjectNode).put("status", "RESILIE")
        }.toString().byteInputStream())
        try {
            val main = openedByDeepLink("ad.dpn.link.insurance", InsurancesMainActivity::class.java)
            click(main, "Assurance auto")
            val error = main.getString(R.string.insurances_contracts_error)
            // Clicking that contract must bring the contracts error text onto the main screen.
            idleUntil(state = { shown(main) }) { error in shown(main) }
        } finally {
            closeApp(server)
        }
    }
}
