/*
 * Drives the dashboard from a cold start against the server replacement that openApp runs. That
 * server is fed either the stock bank.json or a copy that data edits in memory. The version tests
 * put an appVersion state into that data and check the blocking or dismissable dialog, and the
 * menu test opens the drawer and follows two entries. The other tests sign in through signedIn,
 * then use the right panel, the favourite screens and the tiles, handing each finished screen's
 * result back with handBack. Each test stops or closes the server in a finally block, so a failed
 * assertion still frees it.
 */
package com.melmelin.android.mobilebanking.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import androidx.drawerlayout.widget.DrawerLayout
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.contacts.AContacts
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteAccountActivity
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteTransferActivity
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.dragUp
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.rowShowing
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.tapRow
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayInputStream
import java.io.File

/** The dashboard's version check (GetConfigMsgInfo), its burger menu and, signed in, its favourites and adviser, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ADashBoardJobsTest {

    /** The server's data, changed by [change]. */
    private fun data(change: (JsonNode) -> Unit): ByteArrayInputStream {
        val mapper = ObjectMapper()
        var dir: File? = File("").absoluteFile
        // Walks up from the working directory to the first ancestor holding the stub data, so the
        // tests run from the module or from a parent directory. If no ancestor holds it, the walk
        // reaches a null parent and fails with a NullPointerException.
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        // The change mutates the parsed tree in place, so the stream below carries the edited data
        // while the file on disk stays untouched.
        change(data)
        return ByteArrayInputStream(mapper.writeValueAsBytes(data))
    }

    /** The server's data with the app version in state [etat]. */
    private fun dataWithVersion(etat: String) = data { data ->
        (data.path("bank").path("appVersion") as ObjectNode)
            .put("etat", etat).put("libelle", "Version $etat").put("url", "https://store.example/app")
    }

    /**
     * Idles until the dashboard has shown an alert dialog, then returns the latest one, which the
     * version tests take as the version dialog.
     */
    private fun versionDialog(dashboard: ADashBoard): AlertDialog {
        idleUntil(state = { texts(dashboard.window.decorView) }) { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun anObsoleteVersionBlocksTheAppUntilTheStoreOpens() {
        val server = openApp(dataWithVersion("KO"))
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            val dialog = versionDialog(dashboard)
            assertEquals("Version KO", shadowOf(dialog).message.toString())
            assertFalse(shadowOf(dialog).isCancelable)
            // takeIf turns a negative button that exists but is not VISIBLE (0) into null. The
            // assertion therefore passes both when the dialog has no negative button and when it
            // hides one.
            assertEquals(null, dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.takeIf { it.visibility == 0 })
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Earlier started screens, such as those the start itself opened, are skipped until
            // one with ACTION_VIEW. first throws if the queue empties without one.
            val store = generateSequence { shadowOf(dashboard).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("https://store.example/app", store.dataString)
            // After the store link is opened, the dashboard must be finishing.
            assertTrue(dashboard.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anUpdateIsOfferedAndCanBeDeclined() {
        val server = openApp(dataWithVersion("MAJ"))
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            val dialog = versionDialog(dashboard)
            // In state MAJ the negative button declines the update. The test then waits for the
            // dialog to close and for the tiles to load behind it.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idleUntil { !dialog.isShowing }
            assertFalse(dashboard.isFinishing)
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun theBurgerMenuOpensAndItsEntriesLeadToTheirScreens() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
            // A lazy breadth-first walk: each element is the list of children of the previous
            // level's view groups, and an empty level ends the sequence. Because it is lazy, each
            // later filter walks the tree as it stands at that moment, after the drawer has
            // opened.
            val views = generateSequence(listOf(dashboard.window.decorView)) { level ->
                level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
            }.flatten()
            // The home item is the one the burger button sends. Its boolean result is asserted
            // only after the drawer animation has run.
            val handled = dashboard.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            val drawer = views.filterIsInstance<DrawerLayout>().first()
            // The drawer slides in over the frames that the system draws.
            repeat(20) {
                // Twenty 50 ms steps advance the clock by one second. computeScroll after each
                // step moves the drawer's scroller on.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                drawer.computeScroll()
            }
            assertTrue(handled)
            assertTrue(drawer.isDrawerOpen(android.view.Gravity.START))
            // The burger menu is taken to be the first list with more than five entries. The elvis
            // operator binds before the comparison, so a list without an adapter counts as 0.
            val menu = views.filterIsInstance<ListView>().first { it.adapter?.count ?: 0 > 5 }
            // Rows are built straight from the adapter rather than read from laid-out children, so
            // entries scrolled out of view are checked too.
            val entries = (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu) }.flatMap(::texts)
            assertTrue(entries.toString(), entries.containsAll(listOf("Menu connexion", "Menu accueil", "Menu comptes", "Menu contacts")))

            fun click(label: String) {
                // Finds the first row whose texts contain the label and clicks it by position with
                // no row view; a label that is absent throws NoSuchElementException.
                val position = (0 until menu.adapter.count).first { label in texts(menu.adapter.getView(it, null, menu)) }
                menu.performItemClick(null, position, 0)
            }
            while (shadowOf(dashboard).nextStartedActivity != null) Unit // what the start itself opened (permissions)
            // An entry that needs no sign-in opens its screen.
            click("Menu contacts")
            val contacts = next(dashboard)
            assertTrue(contacts is AContacts)
            // One that does goes through the sign-in first, asking for the screen.
            click("Menu comptes")
            // An entry that needs a session starts the sign-in screen, passing the target screen
            // under a key equal to its own value.
            val signIn = shadowOf(dashboard).nextStartedActivity
            assertEquals(AAuthent::class.java.name, signIn.component!!.className)
            assertEquals("KToSyntheseNew", signIn.getStringExtra("KToSyntheseNew"))
        } finally {
            server.stop()
        }
    }

    /** The dashboard of [identifier], signed in from the start through its home tile, once it shows the accounts; [signedOut] sees it before. */
    private fun signedIn(identifier: String, code: String, signedOut: (ADashBoard) -> Unit = {}): ADashBoard {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        // Runs before the home tile opens, so the caller can check the signed-out dashboard.
        signedOut(dashboard)
        openHomeTile(dashboard)
        // Sign-in ends on another dashboard, which replaces the signed-out one as the screen under
        // test.
        val home = signInFromTheStart(dashboard, identifier, code) as ADashBoard
        forgetTheOtherStartedScreens()
        // Returns only once the signed-in dashboard holds account details, so callers can look for
        // account tiles right away.
        idleUntil(state = { texts(home.window.decorView) }) { home.accountDetails.isNotEmpty() }
        return home
    }

    /** The texts of each tile of [dashboard]. */
    private fun tiles(dashboard: ADashBoard): List<List<String>> =
        find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!.let { t -> (0 until t.childCount).map { texts(t.getChildAt(it)) } }

    /**
     * Returns the first tile whose texts contain the label; if none matches, it throws
     * NoSuchElementException.
     */
    private fun tile(dashboard: ADashBoard, label: String): View =
        find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!.let { t -> (0 until t.childCount).map(t::getChildAt).first { label in texts(it) } }

    /** The tiles dragged up until [view] shows whole above the dashboard's bottom edge. */
    private fun scrollTo(dashboard: ADashBoard, view: View) {
        val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
        // The bottom edge of the tiles' area in window coordinates: its top y plus its height.
        val bottom = IntArray(2).also { tiles.getLocationInWindow(it) }[1] + tiles.height
        // How far the view's bottom lies below that edge. With tiles at y 100 and 800 high the
        // edge is 900, so a view at y 850 and 120 high needs a drag of 70. Zero or less means the
        // view already shows whole, and nothing is dragged.
        val by = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height - bottom
        if (by > 0) dragUp(tiles, by)
    }

    /** Clicks the button that shows [text] in [view]. */
    private fun press(view: View, text: String) {
        // Uses the same level-by-level walk as the menu test and keeps the first Button whose text
        // equals the label; if none matches, it throws.
        generateSequence(listOf(view)) { level ->
            level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<Button>().first { it.text == text }.performClick()
        // Idling runs the work that the click posted to the main thread before the caller checks
        // its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Hands the result of [screen] back to [dashboard], which started it for a result. */
    private fun handBack(dashboard: ADashBoard, screen: android.app.Activity) =
        shadowOf(dashboard).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    @Test
    fun favouriteAccountsChosenInTheRightPanelShowOnTheDashboard() {
        val server = openApp()
        try {
            val home = signedIn("2345678901", "654321")
            // Waits until the tiles show the savings account's text, so the accounts have arrived
            // before the panel is used.
            idleUntil(state = { tiles(home) }) { tiles(home).any { t -> t.any { "EPARGNE LOGEMEN" in it } } }
            home.findViewById<View>(R.id.headerSettingsButton).performClick()
            val panel = home.findViewById<GridView>(R.id.grid_view_add_tile)
            // Clicks the panel item whose adapter item is the particular-account bloc, found by
            // value rather than by a fixed position.
            panel.performItemClick(null, (0 until panel.adapter.count).first { panel.adapter.getItem(it) == BlocTypeSmart.PARTICULAR_ACCOUNT }, 0)
            val favourites = started(ConfigureFavoriteAccountActivity::class.java)
            val list = favourites.findViewById<ListView>(R.id.list_view_account)
            // Waits for three accounts in the adapter and at least two laid-out rows before
            // tapping rows.
            waitFor(favourites) { list.adapter.count == 3 && list.childCount > 1 }
            // the two accounts shown first are ticked: the savings plan gives its place to the securities account, each row tapped
            tapRow(rowShowing(list, "07654321099"))
            tapRow(rowShowing(list, "07654321100"))
            // OK closes the favourites screen. Robolectric does not deliver activity results by
            // itself, so the result reaches the dashboard only through handBack.
            press(favourites.window.decorView, favourites.getString(R.string.common_ok))
            assertTrue(favourites.isFinishing)
            handBack(home, favourites)
            // The panel's OK button sits in the panel's parent, so the search starts there.
            press(panel.parent as View, home.getString(R.string.common_ok))
            // Waits until a tile's first text carries the securities account number, which shows
            // that the new favourites are drawn.
            idleUntil(state = { tiles(home) }) { tiles(home).any { t -> t.firstOrNull().orEmpty().contains("N°07654321100") } }
            // the account tiles: their number, then their balance
            val accounts = tiles(home).filter { t -> t.firstOrNull().orEmpty().contains("N°0765") }.map { listOf(it[0].substringAfter("N°"), it[1]) }
            assertEquals(listOf(listOf("07654321098", Dialogue.formatAmount("C", 87412f, true)),
                listOf("07654321100", Dialogue.formatAmount("C", 1534000f, true))), accounts)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aFavouriteTransferIsSavedItsTileShowsBothBalancesAndTwoTransfersFromItMoveThem() {
        // the savings account holds a million and 23 cents: both screens show it to the cent
        val server = openApp(data { (it.path("customers")[0].path("accounts")[1] as ObjectNode).put("balance", 100000023L) })
        try {
            val home = signedIn("1234567890", "123456")
            idleUntil(state = { tiles(home) }) { tiles(home).any { "Configurez votre virement favori" in it } }
            // In the favourite-transfer tile, the view shown while no favourite is set opens the
            // configuration screen.
            tile(home, "Tuile favori virement").findViewById<View>(R.id.favorite_transfer_no_configure_medium).performClick()
            val favourite = started(ConfigureFavoriteTransferActivity::class.java)
            val from = favourite.findViewById<ListView>(R.id.list_view_account_debit)
            val to = favourite.findViewById<ListView>(R.id.list_view_account_credit)
            // Both account lists must have their adapters before any row can be picked.
            waitFor(favourite) { from.adapter != null && to.adapter != null }
            (favourite.findViewById<View>(R.id.text_view_from_account).parent as View).performClick()
            // Opens the debit account chooser through its label's parent, then picks the row
            // holding the debit account number. indexOfFirst gives -1 when no row matches.
            from.performItemClick(null, rows(from).indexOfFirst { "04123456789" in it }, 0)
            (favourite.findViewById<View>(R.id.text_view_dest_account).parent as View).performClick()
            to.performItemClick(null, rows(to).indexOfFirst { "04123456790" in it }, 0)
            // The credit list must show the edited balance, formatted from the same long value
            // that the data holds.
            assertTrue(rows(to).toString(), rows(to).any { "04123456790" in it && Dialogue.formatAmount("C", 100000023L, true) in it })
            favourite.findViewById<EditText>(R.id.edit_text_wording_value).setText("Epargne du mois")
            favourite.findViewById<EditText>(R.id.edit_text_amount_value).setText("50")
            press(favourite.window.decorView, favourite.getString(R.string.common_ok))
            assertTrue(favourite.isFinishing)
            handBack(home, favourite)
            // The balances expected after the save: the debit account's balance and the edited
            // savings balance, both in the dashboard's amount format.
            val balances = listOf(Dialogue.formatAmount("C", 245067f, true), Dialogue.formatAmount("C", 100000023L, true))
            // the dashboard redraws its tiles meanwhile: the tile is looked for again at each turn
            val favouriteTile = { tiles(home).firstOrNull { "Tuile favori virement" in it }.orEmpty() }
            idleUntil(state = { tiles(home) }) { favouriteTile().containsAll(balances) }
            // Once both balances are in the tile, it must not show the unavailable-balance text.
            assertFalse(favouriteTile().toString(), "Solde indisponible" in favouriteTile())

            // two transfers from the tile, each step tapped where it takes the place of the one before
            val step = { id: Int -> find(home.window.decorView, ITCETiledDashboard::class.java)!!.findViewById<View>(id) }
            // moved is the running total in hundredths: 5000 after typing 50, then 7550 once 25,50
            // adds 2550.
            for ((amount, moved) in listOf("50" to 5000L, "25,50" to 7550L)) {
                step(R.id.edit_text_value_to_transfer_medium).let { (it as EditText).setText(amount) }
                // The continue button is dragged into view first, so the tap lands on a view that
                // shows whole.
                scrollTo(home, step(R.id.text_view_continue_button_medium))
                tap(step(R.id.text_view_continue_button_medium))
                tap(step(R.id.text_view_confirm_button_medium))
                idleUntil(state = { tiles(home) }) { step(R.id.text_view_end_button_medium).isShown }
                tap(step(R.id.text_view_end_button_medium))
                // After the first transfer, the debit balance is 245067 - 5000 = 240067 and the
                // savings balance is 100000023 + 5000 = 100005023. After the second, they are
                // 237517 and 100007573.
                val after = listOf(Dialogue.formatAmount("C", 245067L - moved, true), Dialogue.formatAmount("C", 100000023L + moved, true))
                // The loop goes on only once the tile shows the new balances and is back at its
                // first step, with the continue button.
                idleUntil(state = { tiles(home) }) { favouriteTile().containsAll(after) && step(R.id.text_view_continue_button_medium).isShown }
            }
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theBanksMenuWithAStoreLinkIsKeptOnceSignedIn() {
        // the bank's menu offers S-money through its store page, whose link carries a query string
        val link = "https://play.google.com/store/apps/details?id=fr.smoney&hl=fr"
        // Appends a visible entry to the bank's menu, with a store link that carries a query
        // string.
        val server = openApp(data { data ->
            (data.path("bank").path("menu") as ArrayNode).addObject()
                .put("nom", "SMONEY").put("urlStore", link).put("urlApplication", "fr.smoney").put("affichage", true)
        })
        try {
            signedIn("2345678901", "654321")
            // the dashboard saves the menu as text and reads it back for the burger menu
            fun smoney() = Singleton.getInstance().paramMenu?.lstFonctionnalite.orEmpty().firstOrNull { it.nom == "SMONEY" }
            // Waits until the entry shows up in the menu held by the app's singleton.
            idleUntil(state = { Singleton.getInstance().paramMenu?.lstFonctionnalite?.map { it.nom } }) { smoney() != null }
            // The link read back must be whole, query string included, after the save and reload.
            assertEquals(link, smoney()!!.urlStore)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theAdviserTileAsksToSignInThenNamesTheAdviser() {
        val server = openApp()
        try {
            // signed out, the tile asks to sign in to reach the adviser
            val prompt = listOf("Tuile mes conseiller", "Connectez-vous pour joindre votre conseiller")
            // The signedOut check waits, before sign-in, for the adviser tile to show the sign-in
            // prompt.
            val home = signedIn("2345678901", "654321") { dashboard ->
                idleUntil(state = { tiles(dashboard) }) { prompt in tiles(dashboard) }
            }
            // Waits for the dashboard to hold the client's adviser information before looking at
            // the tile.
            idleUntil(state = { tiles(home) }) { home.dashboard?.infosConsClient != null }
            // Once signed in, the tile at its present size shows only its title.
            assertEquals(listOf("Tuile mes conseiller"), texts(tile(home, "Tuile mes conseiller")))
            // taken off the dashboard and put back from the right panel, the tile comes in its larger size: the adviser's name and number
            home.findViewById<View>(R.id.headerSettingsButton).performClick()
            val panel = home.findViewById<GridView>(R.id.grid_view_add_tile)
            // The item is found by its bloc value on each of the two clicks. The change takes
            // effect only with the OK press below.
            repeat(2) { panel.performItemClick(null, (0 until panel.adapter.count).first { panel.adapter.getItem(it) == BlocTypeSmart.MY_COUNSELOR }, 0) }
            press(panel.parent as View, home.getString(R.string.common_ok))
            val adviser = texts(tile(home, "Tuile mes conseiller"))
            // The re-added tile must show both the adviser's name and the phone number.
            assertTrue(adviser.toString(), adviser.containsAll(listOf("Leroy Claire", "0142000017")))
        } finally {
            closeApp(server)
        }
    }
}
