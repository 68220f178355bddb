/*
 * Walks the Pulsar contact hub from the app's start under Robolectric. Each test calls openApp for
 * a local server and opens a screen through a deep link. It then follows the customer's taps from
 * screen to screen, using next for the screen a click opened and started for one found by class.
 * The tests check what is shown, which pages the web views load, and the intents handed to the
 * dialer or a mail app. row finds a menu entry by scrolling the list one position per try until
 * the label is laid out; tapRow and choose click through such lookups. Every test resets the
 * Singleton and stops the server in finally, so the next test starts from a fresh state.
 */
package fr.lantabex.pulsar.contact

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.activities.cb_paiement.ACBOpposition
import com.melmelin.android.mobilebanking.activities.info.AInfo
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailActivity
import fr.lantabex.pulsar.contact.ui.main.ContactMainActivity
import fr.lantabex.pulsar.contact.ui.reportbug.issue.ReportBugIssueActivity
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionActivity
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendActivity
import fr.lantabex.pulsar.contact.ui.usefulnumbers.UsefulNumbersWebViewActivity
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openedByDeepLink
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.texts
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The Pulsar contact hub from the app's start: the customer signs in (the dashboard's message tile), then the
 * contact deep link ("ad.dpn.link.contactmain") opens the hub, with the customer's agency read from the server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ContactJobsTest {

    /**
     * Follows the contact deep link and returns the hub screen it opened, already typed.
     */
    private fun openContact(): ContactMainActivity = openedByDeepLink("ad.dpn.link.contactmain", ContactMainActivity::class.java)

    /** The menu's row that reads [label], once the list has laid it out. */
    private fun row(contact: ContactMainActivity, label: String): View {
        // The menu is the hub's RecyclerView; only its laid-out rows are children.
        val menu = contact.findViewById<RecyclerView>(R.id.recyclerView)
        // The list lays out the rows around the position it is scrolled to: one position a try.
        var position = 0
        // Each failed try scrolls to the next position, wrapping with the item count. With 6 items
        // it visits 0 to 5, then 0 again. maxOf(1, …) keeps the modulo from dividing by zero while
        // the adapter is still empty.
        idleUntil(state = { "${menu.childCount} rows, ${menu.height} high: ${shown(contact)}" }) {
            // A frame's time, for the list's layout to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            (0 until menu.childCount).any { label in texts(menu.getChildAt(it)) }
                .also { found -> if (!found) menu.scrollToPosition(position++ % maxOf(1, menu.adapter!!.itemCount)) }
        }
        // Returns the label view inside the matching row rather than the row itself, so a click
        // lands on that inner view.
        return (0 until menu.childCount).map { menu.getChildAt(it) }.first { label in texts(it) }.findViewById(R.id.label)
    }

    /**
     * The click goes to the label view that row returns.
     */
    private fun tapRow(contact: ContactMainActivity, label: String) = row(contact, label).performClick()

    /** The choice of [choices] that reads [label]. */
    private fun labelled(choices: android.view.ViewGroup, label: String): View =
        (0 until choices.childCount).map { choices.getChildAt(it) as TextView }.first { it.text == label }

    /**
     * group is the id of a container whose children are all TextViews. labelled casts every child,
     * so any other kind of child would throw.
     */
    private fun choose(screen: ReportBugIssueActivity, group: Int, label: String) = labelled(screen.findViewById(group), label).performClick()

    @Test
    fun theCustomerSeesTheHubThenTheAgencyAndItsAdviser() {
        val server = openApp()
        try {
            val contact = openContact()
            // The agency's name arrives from the server, so the test waits for it before looking
            // for menu rows.
            idleUntil(state = { shown(contact) }) { "Agence Paris Opera" in shown(contact) }
            // row polls until each label is laid out, so this line checks that all four entries
            // are present in the menu.
            listOf("Nous contacter", "Messagerie", "Prendre rendez-vous", "Signaler une anomalie").forEach { row(contact, it) }

            contact.findViewById<View>(R.id.agency).performClick()
            // The cast fails if the agency click opened any other screen.
            val agency = next(contact) as ContactAgencyDetailActivity
            idleUntil(state = { shown(agency) }) { "Mme Claire Leroy" in shown(agency) }
            val page = shown(agency)
            // Passing the whole shown text as the message makes a failure print everything the
            // screen shows.
            assertTrue(page.toString(), "12 boulevard des Capucines 75009 Paris" in page)
            assertTrue(page.toString(), page.containsAll(listOf("Lundi", "09h00 - 18h00", "Dimanche", "Appeler l'agence", "0142000000")))

            // The agency's number goes to the dialer.
            (0 until agency.findViewById<RecyclerView>(R.id.agencyMenuRecyclerView).childCount)
                .map { agency.findViewById<RecyclerView>(R.id.agencyMenuRecyclerView).getChildAt(it) }
                .first { "0142000000" in texts(it) }.performClick()
            // Robolectric records the started intent instead of opening a dialer; its data must be
            // the agency number as a tel: URI.
            val dial = shadowOf(agency).nextStartedActivity
            assertEquals(Uri.parse("tel:0142000000"), dial.data)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The page that the web view of [page] loads. */
    private fun loadedPage(page: Activity): String {
        // A lambda, because the web view may not exist yet; each call searches the window's view
        // tree again.
        val web = { find(page.window.decorView, WebView::class.java) }
        // Waits until a web view exists and has been given a URL to load.
        idleUntil(state = { shown(page) }) { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        return shadowOf(web()!!).lastLoadedUrl
    }

    @Test
    fun theAppointmentPageIsTheSignedInCustomers() {
        val server = openApp()
        try {
            val contact = openContact()
            // Tapping the appointment row opens an intermediate screen first.
            tapRow(contact, "Prendre rendez-vous")
            // The appointment screen hands the page on to the web view, for the customer that the sign-in gave.
            next(contact)
            // The web view screen is found by its class rather than with next, since another
            // screen starts it.
            val page = loadedPage(started(GenericWebViewActivity::class.java))
            // The web view adds its own parameters behind.
            assertTrue(page, page.startsWith(server.baseUrl() + "/web/rendez-vous?idc=" + Singleton.getInstance().authent.numeroAbonneCrypte + "&region=17515&ismobile=1&"))
            // Fetches the loaded URL from the test server and checks that the page names the
            // signed-in customer.
            assertTrue("Marie Dupont" in URL(page).readText())
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theUsefulNumbersAreTheBanksPage() {
        val server = openApp()
        try {
            val page = openedByDeepLink("ad.dpn.link.usefulnumber", UsefulNumbersWebViewActivity::class.java)
            // The page is on the test server's base URL, followed by its query parameters.
            assertTrue(loadedPage(page).startsWith(server.baseUrl() + "/web/numeros-utiles?"))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /**
     * The card blocking row shows the bank's card opposition page, and the frequently asked questions' row the app's
     * questions page: both pages the dashboard downloaded from the front server.
     */
    @Test
    fun theCardBlockingAndQuestionsRowsShowTheBanksPages() {
        val server = openApp()
        try {
            val contact = openContact()
            // The pages are expected as files in the app's private "INFOS" directory, the same
            // directory the hub reads from.
            val page = File(contact.getDir("INFOS", android.content.Context.MODE_PRIVATE), "cb_opposition.html")
            val faq = File(page.parentFile, "faq.html")
            // The files are written after the dashboard starts, so the test waits until both exist
            // and end with "</html>\n", that is, until they are complete.
            idleUntil(state = { page }) { listOf(page, faq).all { it.exists() && it.readText().endsWith("</html>\n") } }
            tap(row(contact, contact.getString(R.string.contact_menu_card_blocking)))
            val opposition = started(ACBOpposition::class.java)
            assertEquals("file://$page", loadedPage(opposition))
            assertTrue(page.readText(), "Banque Exemple : opposition sur une carte" in page.readText() && "0142000000" in page.readText())

            tap(row(contact, contact.getString(R.string.contact_menu_faq)))
            // The questions page is shown by a different activity, but it is read from the same
            // directory.
            assertEquals("file://$faq", loadedPage(started(AInfo::class.java)))
            assertTrue(faq.readText(), "Banque Exemple : questions fréquentes" in faq.readText())
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aReportNeedsATopicItsSubtopicADescriptionAndItsAnswersThenGoesByMail() {
        val server = openApp()
        try {
            val contact = openContact()
            // A mail application is there to send the report.
            val mail = ComponentName("mail.app", "mail.app.Compose")
            shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
                addActivityIfNotPresent(mail)
                addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
            }
            tapRow(contact, "Signaler une anomalie")
            val issue = next(contact) as ReportBugIssueActivity
            idleUntil(state = { shown(issue) }) { "Connexion" in shown(issue) }

            val submit = issue.findViewById<View>(R.id.reportBugSubmit)
            // Submitting with nothing chosen shows the topic error first; each later submit
            // reveals the next missing choice.
            submit.performClick()
            assertTrue("Choisissez un thème." in shown(issue))
            choose(issue, R.id.reportBugTopics, "Connexion")
            submit.performClick()
            assertTrue("Précisez le problème." in shown(issue))
            // The subtopic group offers "Code secret" once the topic is chosen.
            choose(issue, R.id.reportBugSubTopics, "Code secret")
            submit.performClick()

            val description = next(issue) as ReportBugIssueDescriptionActivity
            val text = description.findViewById<TextView>(R.id.reportBugDescription)
            val send = description.findViewById<View>(R.id.submitButton)
            // The field first holds its prompt text, which shows that the screen has bound it.
            idleUntil(state = { shown(description) }) { text.text.toString() == "Décrivez le problème rencontré" }
            text.text = "Trop court"
            // A 10-character description keeps send disabled, while the longer sentence below
            // enables it, so the minimum length lies between the two.
            assertFalse(send.isEnabled)
            text.text = "Le code secret est refusé alors qu'il est juste."
            assertTrue(send.isEnabled)
            send.performClick()

            // The last step asks its questions before the mail is written.
            val last = next(description) as ReportBugSendActivity
            idleUntil(state = { shown(last) }) { "À chaque fois" in shown(last) }
            val sendReport = last.findViewById<View>(R.id.reportBugSendButton)
            sendReport.performClick()
            // Without a frequency answer, sending shows the problem error and starts no activity.
            assertEquals(View.VISIBLE, last.findViewById<View>(R.id.reportBugErrorProblem).visibility)
            assertEquals(null, shadowOf(last).nextStartedActivity)
            labelled(last.findViewById(R.id.reportBugIssueFrequency), "À chaque fois").performClick()
            labelled(last.findViewById(R.id.reportBugSendWebsite), "Non").performClick()
            // Selects the second connection type before sending again.
            last.findViewById<View>(R.id.reportBugSecondConnectionType).performClick()
            sendReport.performClick()
            val mailIntent = shadowOf(last).nextStartedActivity
            assertEquals(Uri.parse("mailto:anomalies@bank.example"), mailIntent.data)
            // The subject joins topic and subtopic with " - " after a fixed prefix.
            assertEquals("Signalement d'anomalie : Connexion - Code secret", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT))
            // The mail body starts with the description. Next come the answers as "ALWAYS /
            // website NO", then "Wi-Fi" on its own line.
            assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Le code secret est refusé alors qu'il est juste.\nALWAYS / website NO\nWi-Fi"))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun withoutAMailApplicationNoReportCanBeMade() {
        val server = openApp()
        try {
            val contact = openContact()
            tapRow(contact, "Signaler une anomalie")
            val issue = next(contact) as ReportBugIssueActivity
            // No mail component is registered here, so the issue screen shows its no-mail message
            // instead of any topics.
            idleUntil(state = { shown(issue) }) { "Aucune application de messagerie n'est installée pour envoyer votre signalement." in shown(issue) }
            // The topics are not shown at all, so no report can be started.
            assertFalse("Connexion" in shown(issue))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
