/*
 * Runs the e-documents screens against the stub bank server, entered through the push deep links:
 * the hub menu, a statement and a contract downloaded as PDFs, the notification frequency
 * settings, the paperless subscription through its terms, and the RIB/IBAN list. Some tests start
 * the server with the first customer's paperless flag set to "Active"; the others use the stub
 * data unchanged, where the customer is not subscribed. Each test resets Singleton and stops the
 * server in finally, so no session or server carries over to the next test. The checks that the
 * server kept a change build a fresh hub activity and read the change back from the server. Small
 * helpers walk view trees to find the radio buttons, a view by its label and the list rows.
 */
package fr.lantabex.pulsar.edocumentsred

import android.os.Environment
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.features.documents.rice.ARiceDetail
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection.PersonsToSubscribeSelectionActivity
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.DocumentsSettingsActivity
import fr.lantabex.pulsar.edocumentsred.ui.documents.terms.DocumentsTermsActivity
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.contracts.ContractsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents.DocumentsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentsHubActivity
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainActivity
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openedByDeepLink
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The Pulsar e-documents from the app's start: the customer signs in (the dashboard's message tile), then a push's
 * deep link opens the e-documents hub ("ad.dpn.link.document") or the RIB/IBAN list ("ad.dpn.link.iban") through the
 * SDK's navigation; the app itself has no menu entry to them.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EdocumentsJobsTest {

    /**
     * Only rows that are laid out are children, which is why the tests scroll before they look for
     * a row further down.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun theCustomerOpensADocumentFromTheHub() {
        val server = openApp(subscribed())
        try {
            val hub = openedByDeepLink("ad.dpn.link.document", EdocumentsHubActivity::class.java)
            val menu = hub.findViewById<RecyclerView>(R.id.recyclerViewEDocumentsMenuItem)
            // documents, RIB/IBAN and contracts, by their order
            idleUntil(state = { rows(menu).map { texts(it) } }) { rows(menu).size == 3 }
            // The documents entry comes first, identified by its resource label.
            assertEquals(hub.getString(R.string.e0), texts(rows(menu)[0]).first())
            rows(menu)[0].performClick()

            val documents = started(DocumentsMainActivity::class.java)
            idleUntil(state = { shown(documents) }) { "Releve de compte novembre 2026" in shown(documents) }
            val list = documents.findViewById<RecyclerView>(R.id.edocumentInformationList)
            rows(list).first { "Releve de compte novembre 2026" in texts(it) }.performClick()
            // The row click opens a dialog; labelled finds its open button by its text, and !!
            // fails the test if no such button exists.
            val dialog = ShadowDialog.getLatestDialog()
            labelled(dialog.window!!.decorView, documents.getString(R.string.dialog_open_document_open))!!.performClick()

            // ConsulterDocument's PDF is saved in the downloads and opened
            val file = File(documents.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "D0001.pdf")
            // Waits until the file exists and has bytes; parentFile and list are null-safe, so a
            // folder that is not yet there gives null as the state.
            idleUntil(state = { file.parentFile?.list()?.toList() }) { file.exists() && file.length() > 0 }
            // Every PDF begins with the four bytes "%PDF".
            assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        } finally {
            // Runs whether or not the test passed.
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The server's data, the first customer subscribed to the paperless documents. */
    private fun subscribed() = ObjectMapper().readTree(File("stubs/data/bank.json")).also {
        (it.path("customers")[0] as ObjectNode).put("paperless", "Active")
    }.toString().byteInputStream()

    /** The documents screen of the hub. */
    private fun documentsFrom(hub: EdocumentsHubActivity): DocumentsMainActivity {
        // Opens the first menu row, the documents, and returns that screen once it is ready to be
        // tapped.
        val menu = hub.findViewById<RecyclerView>(R.id.recyclerViewEDocumentsMenuItem)
        // One row is enough here, since only the first row is clicked.
        idleUntil(state = { rows(menu).map { texts(it) } }) { rows(menu).isNotEmpty() }
        rows(menu)[0].performClick()
        val documents = started(DocumentsMainActivity::class.java)
        idleUntil(state = { shown(documents) }) { "Releve de compte novembre 2026" in shown(documents) }
        // the person's tile opens the settings once the person's legal capacity is known
        idleUntil { documents.findViewById<View>(R.id.personTile).hasOnClickListeners() }
        return documents
    }

    /** The settings' notification choices: checks the one of [frequency], else the one checked. */
    private fun frequencies(settings: DocumentsSettingsActivity, frequency: Int? = null): String? {
        // the choices are the settings' last rows: the customer scrolls down to them
        val list = settings.findViewById<RecyclerView>(R.id.settings_recycler_view)
        // Scrolls to the last row on every poll, because those rows exist only once laid out; with
        // no adapter the position becomes 1 - 1 = 0.
        idleUntil(state = { shown(settings) }) {
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            settings.getString(R.string.A) in shown(settings)
        }
        // Collects every RadioGroup in the window, casts each child to a RadioButton and keeps the
        // group that holds the R.string.A choice.
        val choices = views(settings.window.decorView).filterIsInstance<RadioGroup>()
            .map { group -> (0 until group.childCount).map { group.getChildAt(it) as RadioButton } }
            .first { group -> group.any { it.text == settings.getString(R.string.A) } }
        // first throws if no choice has the text of that resource.
        frequency?.let { f -> choices.first { it.text == settings.getString(f) }.performClick() }
        // Null when no choice is checked; after a click it is the text of the choice just clicked.
        return choices.firstOrNull { it.isChecked }?.text?.toString()
    }

    @Test
    fun theCustomerChangesHowOftenThePaperlessDocumentsAreNotified() {
        val server = openApp(subscribed())
        try {
            val hub = openedByDeepLink("ad.dpn.link.document", EdocumentsHubActivity::class.java)
            var documents = documentsFrom(hub)
            documents.findViewById<View>(R.id.personTile).performClick()
            var settings = started(DocumentsSettingsActivity::class.java)
            // Before any change, the R.string.B choice is the checked one.
            assertEquals(settings.getString(R.string.B), frequencies(settings))
            frequencies(settings, R.string.A)
            // The progress bar hiding is the sign that the save has ended; reopening sooner could
            // read the old value.
            idleUntil { !settings.findViewById<View>(R.id.progress_bar).isShown }

            // the server keeps it: the documents opened again read it back
            documents = documentsFrom(Robolectric.buildActivity(EdocumentsHubActivity::class.java).setup().get())
            documents.findViewById<View>(R.id.personTile).performClick()
            settings = started(DocumentsSettingsActivity::class.java)
            assertEquals(settings.getString(R.string.A), frequencies(settings))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theCustomerSubscribesToThePaperlessDocumentsThroughTheirTerms() {
        // Unchanged stub data, in which the customer is not subscribed.
        val server = openApp()
        try {
            val hub = openedByDeepLink("ad.dpn.link.document", EdocumentsHubActivity::class.java)
            val menu = hub.findViewById<RecyclerView>(R.id.recyclerViewEDocumentsMenuItem)
            idleUntil(state = { rows(menu).map { texts(it) } }) { rows(menu).isNotEmpty() }
            rows(menu)[0].performClick()
            val documents = started(DocumentsMainActivity::class.java)
            // not subscribed: the activation panel, whose button leads to the persons to subscribe
            val activation = documents.findViewById<View>(R.id.documentsActivation)
            // The panel being visible is not enough; the button must also have its listener before
            // the click does anything.
            idleUntil(state = { shown(documents) }) { activation.isShown && activation.findViewById<View>(R.id.button).hasOnClickListeners() }
            activation.findViewById<View>(R.id.button).performClick()
            val persons = started(PersonsToSubscribeSelectionActivity::class.java)
            // The persons screen is confirmed as it opens, with no person changed.
            persons.findViewById<View>(R.id.button).performClick()

            // the terms come from this machine's website as a PDF; once they are shown, the customer accepts them
            val terms = started(DocumentsTermsActivity::class.java)
            // The dock appears once the terms are shown, the point at which they can be accepted.
            idleUntil(state = { shown(terms) }) { terms.findViewById<View>(R.id.termsDock).isShown }
            // The terms' PDF is cached under the cache folder, in documents/edocuments_cgu.pdf.
            val pdf = File(terms.cacheDir, "documents/edocuments_cgu.pdf")
            assertEquals("%PDF", pdf.readBytes().copyOf(4).toString(Charsets.US_ASCII))
            terms.findViewById<View>(R.id.firstButton).performClick()
            // Acceptance opens a dialog, whose R.string.f button confirms it.
            labelled(ShadowDialog.getLatestDialog().window!!.decorView, terms.getString(R.string.f))!!.performClick()
            // Collects the texts of every dialog fragment's window; mapNotNull skips fragments
            // that are not dialogs or have no dialog yet.
            val messages = { terms.supportFragmentManager.fragments.mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }.flatMap { texts(it) } }
            // The R.string.N text in a dialog is taken as the sign that the subscription
            // succeeded.
            idleUntil(state = messages) { terms.getString(R.string.N) in messages() }

            // the server keeps the subscription: the documents opened again show the files
            val again = documentsFrom(Robolectric.buildActivity(EdocumentsHubActivity::class.java).setup().get())
            // GONE rather than merely hidden: once subscribed, the activation panel takes no
            // space.
            assertEquals(View.GONE, again.findViewById<View>(R.id.documentsActivation).visibility)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theCustomerOpensAContractFromTheHub() {
        val server = openApp()
        try {
            val hub = openedByDeepLink("ad.dpn.link.document", EdocumentsHubActivity::class.java)
            val menu = hub.findViewById<RecyclerView>(R.id.recyclerViewEDocumentsMenuItem)
            idleUntil(state = { rows(menu).map { texts(it) } }) { rows(menu).size == 3 }
            // The third row is contracts, in the hub's order.
            rows(menu)[2].performClick()

            val contracts = started(ContractsMainActivity::class.java)
            val names = listOf("Convention de compte de depot", "Contrat de carte bancaire")
            val list = contracts.findViewById<RecyclerView>(R.id.edocumentInformationList)
            idleUntil(state = { shown(contracts) }) { names[0] in shown(contracts) }
            // the customer scrolls down to the other one
            idleUntil(state = { shown(contracts) }) { list.scrollToPosition(list.adapter!!.itemCount - 1); names[1] in shown(contracts) }
            rows(list).first { names[1] in texts(it) }.performClick()

            // the contract's PDF (ConsulterDocument) is saved in the downloads and opened
            val file = File(contracts.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "D0005.pdf")
            idleUntil(state = { file.parentFile?.list()?.toList() }) { file.exists() && file.length() > 0 }
            assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theCustomerListsTheAccountsRibsAndOpensOne() {
        val server = openApp()
        try {
            // The iban link opens the RIB/IBAN list directly, without the hub.
            val ribs = openedByDeepLink("ad.dpn.link.iban", RibIbanMainActivity::class.java)
            idleUntil(state = { shown(ribs) }) { shown(ribs).containsAll(listOf("Compte de depot", "Livret A")) }
            // a row opens that account's RIB and IBAN
            rows(ribs.findViewById(R.id.rib_iban_recycler_view)).first { "Livret A" in texts(it) }.performClick()
            val rib = started(ARiceDetail::class.java)
            // Spaces are stripped because the IBAN may be shown in groups; the comparison is on
            // the bare digits and letters.
            idleUntil(state = { shown(rib) }) { shown(rib).any { "FR7617515900000412345679055" in it.replace(" ", "") } }
            // The RIB detail is an app screen, so its view id comes from the app's R rather than
            // this module's.
            assertEquals("Livret A", rib.findViewById<TextView>(com.melmelin.android.mobilebanking.R.id.intituleCptRice).text.toString())
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /**
     * The view followed by all its descendants, parent before children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals label
     * exactly; null if none matches.
     */
    private fun labelled(view: View, label: String): View? = when {
        view is TextView && view.text.toString() == label -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { labelled(view.getChildAt(it), label) }
        else -> null
    }
}
