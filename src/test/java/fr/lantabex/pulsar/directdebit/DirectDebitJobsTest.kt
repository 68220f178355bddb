/*
 * Drives the direct debit screens end to end against the stub bank server that openApp starts: the
 * customer signs in from the dashboard, then the SDK's deep link provider, taken from Koin, opens
 * the search. openFound waits for the full list, filters it with a query, opens the matching row
 * and returns the detail screen that row starts. The detail is drawn with Compose, so its texts
 * are read from the semantics tree that composed collects from the window's views. The second test
 * removes one operation's mandate from the stub data before the server starts, which drives the
 * detail into its error and retry state.
 */
package fr.lantabex.pulsar.directdebit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.closeApp
import fr.lantabex.pulsar.directdebit.ui.detail.DirectDebitDetailActivity
import fr.lantabex.pulsar.directdebit.ui.search.DirectDebitSearchActivity
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.R

/**
 * The Pulsar direct debits from the app's start: the customer signs in (the dashboard's home tile), then the push deep
 * link "ad.dpn.link.directdebit" opens the search over the accounts' direct debits, by creditor; a direct debit opens
 * its detail with the direct debits of its mandate.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DirectDebitJobsTest {

    /**
     * Needs the server from openApp already running. The screens that sign-in started are
     * forgotten before the deep link, so the final started call has only the search screen left to
     * return.
     */
    private fun search(): DirectDebitSearchActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        val home = signInFromTheStart(dashboard, "1234567890", "123456")
        forgetTheOtherStartedScreens()
        // navigate returns whether the provider handled the link; the test fails here if the link
        // is not handled, before it waits for a screen that would never start.
        assertTrue(PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(home, "ad.dpn.link.directdebit"))
        return started(DirectDebitSearchActivity::class.java)
    }

    /** The search's rows once the customer looked for [query]; the row of [label] is then opened. */
    private fun openFound(search: DirectDebitSearchActivity, query: String, label: String): DirectDebitDetailActivity {
        val list = search.findViewById<RecyclerView>(R.id.directDebitList)
        // A lambda, so each call reads the RecyclerView's children at that moment; only rows that
        // are laid out are children.
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        // The unfiltered list must be loaded before the query is set; otherwise the wait below
        // could pass at once on an empty screen and the row lookup would find nothing.
        idleUntil(state = { shown(search) }) { "EDF - mandat EDF-0099812" in shown(search) }
        // submit is false: the query is only typed, so the list must filter as the text changes.
        search.findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        // The EDF entry leaving the screen is the sign that the filter has been applied.
        idleUntil(state = { shown(search) }) { "EDF - mandat EDF-0099812" !in shown(search) }
        // Matches on the start of a row's text, because the row's text can carry more after the
        // label; first throws if no row matches.
        rows().first { texts(it).any { text -> text.startsWith(label) } }.performClick()
        return started(DirectDebitDetailActivity::class.java)
    }

    /**
     * Walks the view tree depth first. At a Compose root it returns that root's whole unmerged
     * semantics tree, parent before children, and does not look at the root's child views. Other
     * view groups join their children's results, and a leaf view gives an empty list.
     */
    private fun composed(view: View): List<SemanticsNode> {
        if (view is ViewRootForTest) {
            // The unmerged tree keeps each text in its own node, so a label is not joined into the
            // text of the row that contains it.
            fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
            return all(view.semanticsOwner.unmergedRootSemanticsNode)
        }
        return if (view is ViewGroup) (0 until view.childCount).flatMap { composed(view.getChildAt(it)) } else emptyList()
    }

    private fun composedTexts(activity: Activity): List<String> {
        // Each call advances the main looper by 50 ms so that pending recompositions run before
        // the texts are read; every poll in idleUntil therefore also moves the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The Text property is a list of annotated strings; nodes without it add nothing, through
        // getOrElse.
        return composed(activity.window.decorView).flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
    }

    @Test
    fun theCustomerFindsADirectDebitAndSeesItsMandate() {
        // The finally block closes the app and its server even when an assertion fails, so the
        // next test starts with none still running.
        val server = openApp()
        try {
            val search = search()
            // by creditor, each with its mandate: the upcoming direct debits and the past ones
            idleUntil(state = { shown(search) }) { "EDF - mandat EDF-0099812" in shown(search) }
            // Checked only after the first creditor has appeared, since both entries come from the
            // same load.
            assertTrue("ASSUR EXEMPLE - mandat AE-778812" in shown(search))

            // The lowercase query "free" is expected to find the upper-case label "PRLV FREE
            // MOBILE".
            val detail = openFound(search, "free", "PRLV FREE MOBILE")
            idleUntil(state = { composedTexts(detail) }) { "FREE MOBILE - mandat FM-552133" in composedTexts(detail) }
            // The detail line starts with the date, two spaces and the label; startsWith tolerates
            // whatever follows the label.
            assertTrue(composedTexts(detail).any { it.startsWith("30/11/2026  PRLV FREE MOBILE") })
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aDirectDebitWithoutAMandateShowsTheErrorAndItsRetry() {
        // The stub data is read and edited before the server starts: path walks to the first
        // customer's first account's operations, first throws if no operation has ref "OP100006",
        // and the edited tree is serialized back into the stream that openApp takes.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            val operations = it.path("customers")[0].path("accounts")[0].path("operations")
            (operations.first { op -> op.path("ref").asText() == "OP100006" } as ObjectNode).remove("mandate")
        }.toString().byteInputStream())
        try {
            val search = search()
            val detail = openFound(search, "free", "PRLV FREE MOBILE")
            // the bank has no mandate history for it
            val error = detail.getString(R.string.pulsar_directdebit_detail_error)
            idleUntil(state = { composedTexts(detail) }) { error in composedTexts(detail) }
            // the detail of the direct debit is not shown, the retry is offered
            assertTrue(detail.getString(R.string.pulsar_directdebit_detail_retry) in composedTexts(detail))
            // The list check compares whole strings, so it fails only if a node's text is exactly
            // "FREE MOBILE".
            assertTrue("FREE MOBILE" !in composedTexts(detail))
        } finally {
            closeApp(server)
        }
    }
}
