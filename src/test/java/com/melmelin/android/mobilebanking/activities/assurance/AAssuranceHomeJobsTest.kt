package com.melmelin.android.mobilebanking.activities.assurance

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TabHost
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.features.documents.screenAfter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import com.melmelin.android.mobilebanking.features.documents.clickMenu
import com.melmelin.android.mobilebanking.features.documents.dashboard
import com.melmelin.android.mobilebanking.features.documents.fromTheStart
import com.melmelin.android.mobilebanking.features.documents.throughSignIn
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.activities.closeApp
import fr.lantabex.pulsar.dragUp
import fr.lantabex.pulsar.drawFramesUntil
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.showsWhole
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.tapRow
import fr.lantabex.pulsar.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowViewGroup
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Robolectric's TabHost keeps the tabs out of its TabWidget; these let TabHost's own code run, as on a device. */
@Implements(TabHost::class)
class TabHostAsOnADevice : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class TabSpecAsOnADevice

/** Insurance from the burger menu: the customer's contracts, one tab per family; a contract opens its page. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [TabHostAsOnADevice::class, TabSpecAsOnADevice::class])
class AAssuranceHomeJobsTest {

    @Test
    fun showTheInsuranceContractsAndOpenOne() = fromTheStart {
        val d = dashboard()
        clickMenu(d, FlyinMenuItems.INSURANCES2)
        val home = throughSignIn(d, "KToAssurances2")
        val card = { views(home.window.decorView).firstOrNull { it.id == R.id.fpager && texts(it).any { t -> "AU-551200" in t } } }
        idleUntil(state = { texts(home.window.decorView) }) { card() != null }
        // Each line of the card, its premium included, shows whole in the window, the page dragged up to it if need be.
        val lines = views(card()!!).filterIsInstance<TextView>()
        assertTrue(lines.any { it.text.toString() == "Cotisation : 41.8 EUR / mois" })
        val family = card()!!.parent.parent as View
        for (line in lines) {
            repeat(5) { if (!showsWhole(line)) dragUp(family, family.height / 2) }
            assertTrue("${line.text}", showsWhole(line))
        }
        // A tap at the card's middle opens the contract (there, its menu row "Consulter mon contrat", which takes a tap once shown pressed).
        tapRow(card()!!)
        val page = screenAfter(home)
        val web = page.findViewById<WebView>(R.id.webView1)
        idleUntil { shadowOf(web).lastLoadedUrl != null }
        assertTrue(shadowOf(web).lastLoadedUrl, "/web/assurance/AU-551200?" in shadowOf(web).lastLoadedUrl)
        // The session's progress is off in the app's settings: neither its words nor its bar show.
        assertTrue(listOf(R.id.text_progressBar, R.id.progressBar).none { page.findViewById<View>(it).isShown })
        // The page's download button calls the bridge, which runs on the WebView's own thread, not the main one:
        // the popup that says the document is saved shows.
        val bridge = shadowOf(web).getJavascriptInterface("InterfaceDEA") as AAssuranceWebView.MyJavaScriptInterface
        thread { bridge.downloadFile("""{"filename":"attestation.pdf","filedata":"JVBERi0xLjQ="}""") }.join()
        idleUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing && "attestation.pdf" in "${shadowOf(it).message}" } }
        // The page's file field: the user picks two files in the chooser, and the page gets both.
        shadowOf(page.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        var picked: List<Uri>? = null
        shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it?.toList() }, null)
        val files = listOf(Uri.parse("content://media/1"), Uri.parse("content://media/2"))
        val chosen = Intent().apply { clipData = ClipData.newRawUri(null, files[0]).apply { addItem(ClipData.Item(files[1])) } }
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, chosen)
        assertEquals(files, picked)
        // A print link without its parameters leaves the page be.
        assertNull(shadowOf(web).webViewClient.shouldInterceptRequest(web, "https://portal.example/ImpressionPDFMobile"))
        // A plain email link opens the mail app addressed to it; a partner's link opens in the browser alone, the page stays.
        val client = shadowOf(web).webViewClient
        client.shouldOverrideUrlLoading(web, "mailto:conseil@bank.example")
        assertEquals(listOf("conseil@bank.example"), shadowOf(page).nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        assertTrue(client.shouldOverrideUrlLoading(web, "https://preprod-partner.example/"))
        // A document that cannot be written in the Downloads folder (a folder of its name is in the way) is said to have failed, not to be saved.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "avenant.pdf").mkdirs()
        thread { bridge.downloadFile("""{"filename":"avenant.pdf","filedata":"JVBERi0xLjQ="}""") }.join()
        idleUntil { ShadowToast.getTextOfLatestToast() == page.getString(R.string.technical_error) }
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().none { "avenant.pdf" in "${shadowOf(it).message}" })
    }

    @Test
    fun theSimulationsAndClaimsButtonsOpenTheirPages() = fromTheStart {
        val d = dashboard()
        clickMenu(d, FlyinMenuItems.INSURANCES2)
        val home = throughSignIn(d, "KToAssurances2")
        // the simulations that the bank offers; the contracts on which a claim is declared
        val pages = listOf(R.id.assu_mes_simulations to listOf("Assurez votre voiture", "Assurez votre logement"),
            R.id.assu_mes_sinistres to listOf("Assurance habitation - Contrat AH-778812", "Assurance auto - Contrat AU-551200"))
        for ((button, shown) in pages) {
            idleUntil(state = { texts(home.window.decorView) }) { home.findViewById<View>(button).hasOnClickListeners() }
            tap(home.findViewById(button))
            val page = screenAfter(home)
            assertEquals(AAssuranceSimpleWebView::class.java, page.javaClass)
            val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            val html = (URL(url).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
            assertTrue(html, shown.all { it in html })
        }
    }

    @Test
    fun theTabsGoFromFamilyToFamilyAndEachOfferActs() = fromTheStart {
        val d = dashboard()
        clickMenu(d, FlyinMenuItems.INSURANCES2)
        val home = throughSignIn(d, "KToAssurances2") as FragmentActivity
        // The tabs are set up once the contracts are in.
        idleUntil(state = { texts(home.window.decorView) }) { home.findViewById<TabHost>(android.R.id.tabhost).tabWidget?.tabCount == 5 }
        val tabs = home.findViewById<TabHost>(android.R.id.tabhost).tabWidget
        val pager = home.findViewById<ViewPager>(R.id.pager)
        val window = home.window.decorView
        val page = { tab: Int -> home.supportFragmentManager.fragments.filterIsInstance<FAssurance>().first { it.requireArguments().getString("assuCat") == pager.adapter!!.getPageTitle(tab) }.requireView() }
        // The family of the tab tapped: its page, once the pages have slid there.
        val family = { tab: Int ->
            tap(tabs.getChildTabViewAt(tab))
            drawFramesUntil(window, state = { pager.scrollX }) { pager.scrollX == tab * pager.width }
            page(tab)
        }
        // A family's contract card shows at the top of its page, its number whole in the window, with no drag.
        val cardInView = { family: View -> showsWhole(family.findViewById(R.id.num_contrat)) }
        assertTrue(texts(page(0)).any { "AU-551200" in it } && cardInView(page(0)))
        // Without a contract, the two-wheelers show the bank's offer, whose button opens its page on the front server.
        val twoWheels = family(1)
        assertEquals("Roulez assuré en deux-roues", twoWheels.findViewById<TextView>(R.id.encart_libelle).text.toString())
        tap(twoWheels.findViewById(R.id.encart_action))
        val url = shadowOf(screenAfter(home).findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.endsWith("/assurances.aspx#DEUXROUES"))
        assertTrue((URL(url).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText().contains("Assurance deux-roues"))
        // The home's own contract (a badged tab), one alone: no count of contracts.
        val hab = family(2)
        assertTrue(texts(hab).any { "AH-778812" in it } && cardInView(hab))
        assertTrue(listOf(R.id.contract_x, R.id.sur_nb_contrat_total).none { hab.findViewById<View>(it).isShown })
        // The legal protection's offer is a call to the bank's insurance line.
        tap(family(3).findViewById(R.id.encart_action))
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "0969363940", dial.action to dial.data!!.schemeSpecificPart)
        // Back to the car, the first tab.
        assertTrue(texts(family(0)).any { "AU-551200" in it })
    }

    @Test
    fun theArrowsGoFromOneContractOfAFamilyToTheOther() {
        // A second auto contract, in this test's own copy of the data.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            val insurances = it.path("customers")[0].path("insurances") as ArrayNode
            insurances.add(insurances[1].deepCopy<ObjectNode>().put("number", "AU-551201").put("label", "Assurance auto 2"))
        }.toString().byteInputStream())
        try {
            val d = dashboard()
            clickMenu(d, FlyinMenuItems.INSURANCES2)
            val home = throughSignIn(d, "KToAssurances2") as FragmentActivity
            val auto = { home.supportFragmentManager.fragments.filterIsInstance<FAssurance>().firstOrNull { f -> f.view?.let { texts(it).any { t -> "AU-551200" in t } } == true }?.view }
            idleUntil(state = { texts(home.window.decorView) }) { auto() != null }
            val contracts = auto()!!.findViewById<ViewPager>(R.id.fpager)
            // Beside the auto family, the two-wheelers have no contract: the bank's offer there, and no arrows; neither the other way round.
            val twoWheels = home.supportFragmentManager.fragments.filterIsInstance<FAssurance>().mapNotNull { it.view }.first { it !== auto() }
            assertEquals(listOf(false, false), listOf(auto()!!.findViewById<View>(R.id.encart_action).isShown, twoWheels.findViewById<View>(R.id.bt_prev).isShown))
            tap(auto()!!.findViewById(R.id.bt_next))
            assertEquals(1, contracts.currentItem)
            tap(auto()!!.findViewById(R.id.bt_prev))
            assertEquals(0, contracts.currentItem)
        } finally {
            closeApp(server)
        }
    }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
