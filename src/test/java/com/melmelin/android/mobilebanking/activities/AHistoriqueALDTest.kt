package com.melmelin.android.mobilebanking.activities

import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.google.android.gms.wearable.DataMap
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.commons.entities.HistoOp
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte
import com.melmelin.android.mobilebanking.common.request.UserDataRequestData
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import fr.solvanor.jokari.mobile.MobileDataLayerListenerService
import fr.solvanor.jokari.util.WearDataApiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import wearablelink.WearableLink
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The long-duration (ALD) history: with no session, the watch opens an account's operations on the phone, which the user sorts;
 * its card-payments bloc opens the card payments, and a longer history shows its next page.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AHistoriqueALDTest {

    @Test
    fun withLongDurationAccessTheWatchOpensAnAccountsOperationsOnThePhoneWhichTheUserSorts() {
        // the LDDS (54 operations, two pages) comes before the Livret A: the two favourite accounts are the current one and it
        val mapper = ObjectMapper()
        val data = mapper.readTree(File("stubs/data/bank.json"))
        val accountsData = data.path("customers").first { it.path("id").asText() == "1234567890" }.path("accounts") as ArrayNode
        accountsData.insert(1, accountsData.remove(2))
        val server = openApp(ByteArrayInputStream(mapper.writeValueAsBytes(data)))
        val answers = LinkedBlockingQueue<Pair<String, ByteArray>>()
        WearableLink.connect("watch", WearableLink.Peer { path, data -> answers.put(path to data) })
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            openHomeTile(dashboard)
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            forgetTheOtherStartedScreens()
            menu(home, FlyinMenuItems.PARAMETRES)
            val settings = next(home)
            val preferences = AbstractActivityDelegate(RuntimeEnvironment.getApplication()).preferences
            settings.findViewById<SwitchCompat>(R.id.switchAld).performClick()
            waitFor(settings) { preferences.getBoolean("sp_ald_status_on", false) }

            // the session ends; the watch asks for the favourite accounts, then for the first one's operations
            Singleton.getInstance().reset()
            forgetTheOtherStartedScreens()
            val request = UserDataRequestData()
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", request.path, request.byteArray)
            var answer: Pair<String, ByteArray>
            do {
                answer = answers.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("the phone did not answer")
            } while (answer.first != request.path)
            val accounts = WearDataApiUtils.getParcelable(DataMap.fromByteArray(answer.second), "result", UserDataRequestResult.CREATOR).user.accounts
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/app", accounts[0].rib.toByteArray())

            var started: Intent? = null
            idleUntil { started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; started != null }
            val history = Robolectric.buildActivity(AHistoriqueALD::class.java, started).setup().get()
            // the account's balance and its operations from the server, in the list
            idleUntil(state = { texts(history.window.decorView) }) {
                val operations = history.findListView().adapter
                texts(history.window.decorView).any { "450,67" in it } && operations != null &&
                    (0 until operations.count).any { (operations.getItem(it) as HistoOp).liblOprt == "CB CARREFOUR PARIS 11" }
            }
            // the columns' headers and arrows, tapped, sort the operations one way, then the other
            val first = { (history.findListView().adapter.getItem(0) as HistoOp).liblOprt }
            for ((column, operation) in listOf(R.id.histo_sort_montant to "CHEQUE 0001234", R.id.histo_img_sort_montant to "VIR SALAIRE ENTREPRISE EXEMPLE",
                    R.id.histo_img_sort_date to "CB CARREFOUR PARIS 11", R.id.histo_sort_date to "CB BOULANGERIE DU MARCHE")) {
                tap(history.findViewById(column))
                assertEquals(operation, first())
            }

            // the card-payments bloc shows the card payments' total; tapped, it opens the card payments of the account
            val cardPayments = history.findViewById<android.view.View>(R.id.linear_layout_histo_encours_cb)
            assertTrue(texts(cardPayments).toString(), texts(cardPayments).any { "47,59" in it })
            tap(cardPayments)
            val encours = next(history)
            assertEquals(AEnCoursCB::class.java, encours.javaClass)
            assertTrue(texts(encours.window.decorView).toString(), encours.getString(R.string.encours_title) in texts(encours.window.decorView))
            assertEquals(accounts[0].rib, (encours.intent.getSerializableExtra("KItemSynthese") as DashDetailCompte).numCpte)
            // with no session, the card payments send the user to the dashboard to sign in
            assertEquals(ADashBoard::class.java.name, shadowOf(encours).nextStartedActivity.component!!.className)
            assertTrue(encours.isFinishing)

            // the LDDS's history: 29 operations, then its footer's button shows the next ones
            WearableLink.deliver(MobileDataLayerListenerService::class.java, "watch", "/app", accounts[1].rib.toByteArray())
            idleUntil { started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; started != null }
            val longer = Robolectric.buildActivity(AHistoriqueALD::class.java, started).setup().get()
            val list = longer.findListView()
            val labels = { (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as HistoOp).liblOprt } }
            idleUntil(state = labels) { labels().size == 30 }
            assertTrue(labels().toString(), "VIR EPARGNE 12/2026" in labels() && "VIR EPARGNE 07/2022" !in labels())
            list.setSelection(list.adapter.count - 1)
            idleUntil { list.lastVisiblePosition == list.adapter.count - 1 }
            val footer = list.getChildAt(list.childCount - 1)
            val nextPage = footer.findViewById<Button>(R.id.btn_suivant_histo)
            // the footer shows its button alone, no operation's words
            assertEquals(listOf(nextPage.text.toString()), texts(footer))
            tap(nextPage)
            idleUntil(state = labels) { labels().size == 54 }
            assertTrue(labels().toString(), "VIR EPARGNE 07/2022" in labels())
        } finally {
            WearableLink.disconnect("watch")
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
