/*
 * Runs three documents journeys against the bank server, each through fromTheStart, the menu's
 * documents entry and sign-in. The first subscribes to paperless documents, opens one e-document
 * as a PDF and shares another. It then checks that the insurers' web page hands two picked files
 * to its chooser callback, leaves a print URL without parameters alone, and turns a mailto link
 * into an email intent. The second opens an account's RIB from the second tab and shares its text
 * and PDF. The third opens the IBAN management web page and reads its HTML from the server.
 */
package com.melmelin.android.mobilebanking.features.documents

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.iban_management.AIbanClientManagementWebView
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.tap

import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.os.Environment

/** Documents from the burger menu: paperless subscription, then the e-documents list and one opened as a PDF. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ADocumentsJobsTest {

    @Test
    fun subscribeToPaperlessThenListAndOpenADocument() {
        fromTheStart { server ->
            deviceStorage()
            val d = dashboard()
            clickMenu(d, FlyinMenuItems.DOCUMENTS)
            var documents = throughSignIn(d, "KToDocuments")
            idleUntil(state = { texts(documents.window.decorView) }) { documents.findViewById<View>(R.id.subscribeSection)?.visibility == View.VISIBLE }
            documents.findViewById<View>(R.id.subscribeButton).performClick()
            // Subscribing passes through one intermediate screen before the terms screen, hence
            // the two screenAfter calls.
            val cgu = screenAfter(screenAfter(documents))
            cgu.findViewById<View>(R.id.cguEdocAcceptButton).performClick()
            // Accepting the terms raises a confirmation dialog, and its positive button completes
            // the subscription.
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
            val subscribed = screenAfter(cgu)
            idleUntil(state = { texts(subscribed.window.decorView) }) { subscribed.findViewById<View>(R.id.subscribePage).visibility == View.VISIBLE }
            subscribed.findViewById<View>(R.id.buttonFinish).performClick()

            documents = screenAfter(subscribed)
            val list = documents.findViewById<ListView>(R.id.listviewEDocsList)
            idleUntil(state = { texts(documents.window.decorView) }) { list.visibility == View.VISIBLE && list.count > 0 }
            // Rows are read through the adapter's getView, whatever the ListView itself has laid
            // out.
            val rows = (0 until list.count).flatMap { texts(list.adapter.getView(it, null, list)) }
            assertTrue(rows.toString(), "01/12/2026" in rows && "02/11/2026" in rows && "15/03/2026" in rows)
            // Only enabled positions are treated as documents: the first is opened here and the
            // last is shared further down.
            val row = (0 until list.count).first { list.adapter.isEnabled(it) }
            list.performItemClick(list.adapter.getView(row, null, list), row, 0)
            // The item click shows a dialog. Its open button is expected to write D0001.pdf under
            // TempEDocuments and fire an ACTION_VIEW intent, as the checks below require.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.open_doc))
            idleUntil { shadowOf(documents).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            assertEquals("application/pdf", shadowOf(documents).nextStartedActivity.type)
            val saved = java.io.File(Environment.getExternalStoragePublicDirectory("TempEDocuments"), "D0001.pdf")
            // Only the first four bytes are compared, since a PDF file begins with %PDF.
            assertEquals("%PDF", saved.readText().take(4))

            // another document, shared
            val other = (0 until list.count).last { list.adapter.isEnabled(it) }
            list.performItemClick(list.adapter.getView(other, null, list), other, 0)
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_doc))
            idleUntil { shadowOf(documents).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
            val shared = shadowOf(documents).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("application/pdf", shared.type)
            val stream = shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString()
            // The shared file is a PDF but not the file opened earlier, so a different document
            // was written.
            assertTrue(stream, stream.endsWith(".pdf") && !stream.endsWith("/D0001.pdf"))

            // The insurers' page: two files picked in its file field reach it both; a print link without its parameters leaves it be.
            shadowOf(documents.application).grantPermissions(android.Manifest.permission.CAMERA)
            val universes = documents.findViewById<RecyclerView>(R.id.recyclerviewUniverses)
            // The insurers' universe is the last item of the list. Scrolling there and waiting for
            // its holder gives the tap a bound view to hit.
            universes.scrollToPosition(universes.adapter!!.itemCount - 1)
            idleUntil { universes.findViewHolderForAdapterPosition(universes.adapter!!.itemCount - 1) != null }
            tap(universes.findViewHolderForAdapterPosition(universes.adapter!!.itemCount - 1)!!.itemView)
            val web = documents.findViewById<WebView>(R.id.webviewAssuranceEdocs)
            idleUntil { shadowOf(web).lastLoadedUrl != null }
            var picked: List<Uri>? = null
            // Calls the chooser the way the page would. The callback stores the picked URIs, and
            // the params ask for several files of any type.
            shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it?.toList() }, object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN_MULTIPLE
                override fun getAcceptTypes() = arrayOf("*/*")
                override fun isCaptureEnabled() = false
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = Intent()
            })
            val files = listOf(Uri.parse("content://media/1"), Uri.parse("content://media/2"))
            val chosen = Intent().apply { clipData = ClipData.newRawUri(null, files[0]).apply { addItem(ClipData.Item(files[1])) } }
            // Feeds back the result of the activity the chooser started, carrying both URIs in
            // ClipData, which is where a multiple pick returns them.
            shadowOf(documents).receiveResult(shadowOf(documents).nextStartedActivityForResult.intent, Activity.RESULT_OK, chosen)
            assertEquals(files, picked)
            // A null response means the request is left to the WebView and not answered by the
            // app.
            assertNull(shadowOf(web).webViewClient.shouldInterceptRequest(web, "https://portal.example/ImpressionPDFMobile"))
            // A plain email link opens the mail app addressed to it.
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "mailto:conseil@bank.example")
            assertEquals(listOf("conseil@bank.example"), shadowOf(documents).nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        }
    }

    @Test
    fun showAnAccountsRibAndShareItsPdf() {
        fromTheStart { server ->
            deviceStorage()
            val d = dashboard()
            clickMenu(d, FlyinMenuItems.DOCUMENTS)
            val documents = throughSignIn(d, "KToDocuments")
            // Page 1 of the pager is the RIB tab.
            documents.findViewById<ViewPager>(R.id.pager).currentItem = 1
            val ribs = documents.findViewById<RecyclerView>(R.id.recyclerviewRiceList)
            idleUntil(state = { texts(ribs) }) { (ribs.adapter?.itemCount ?: 0) > 2 }
            // Laid out by hand so every row has a holder to read texts from and to click.
            ribs.measure(0, 0); ribs.layout(0, 0, 1080, 4000)
            val rows = texts(ribs)
            assertTrue(rows.toString(), rows.any { "04123456789" in it } && rows.any { "04123456790" in it })
            // Finds the adapter position whose row shows account 04123456789, then clicks that
            // row.
            ribs.findViewHolderForAdapterPosition((0 until ribs.adapter!!.itemCount).first { texts(ribs.findViewHolderForAdapterPosition(it)!!.itemView).any { t -> "04123456789" in t } })!!.itemView.performClick()
            val rib = screenAfter(documents)
            // Spaces are removed before looking for FR76, so a grouped IBAN display still matches.
            idleUntil(state = { texts(rib.window.decorView) }) { texts(rib.window.decorView).any { "FR76" in it.replace(" ", "") } }
            tap(rib.findViewById(R.id.buttonSend))
            idleUntil { shadowOf(rib).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
            val shared = shadowOf(rib).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The shared text carries the full IBAN, and removing spaces makes any grouping
            // irrelevant.
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.replace(" ", "").contains("FR7617515900000412345678958"))
            // Folder and file name are read from the same string resources the RIB screen is
            // given.
            val pdf = java.io.File(Environment.getExternalStoragePublicDirectory(rib.getString(R.string.rice_tmp_pdf_folder)), rib.getString(R.string.rice_tmp_pdf_file))
            assertEquals("%PDF", pdf.readText().take(4))
        }
    }

    @Test
    fun changeTheIbansFromTheRibTab() {
        fromTheStart { server ->
            val d = dashboard()
            clickMenu(d, FlyinMenuItems.DOCUMENTS)
            val documents = throughSignIn(d, "KToDocuments")
            documents.findViewById<ViewPager>(R.id.pager).currentItem = 1
            // the customer's IBAN request is to be handled: the tab offers to change the IBANs of the accounts
            val edit = documents.findViewById<View>(R.id.buttonMofifierIban)
            idleUntil(state = { texts(documents.window.decorView) }) { edit.visibility == View.VISIBLE }
            documents.findViewById<View>(R.id.buttonEditIban).performClick()
            val page = screenAfter(documents)
            assertEquals(AIbanClientManagementWebView::class.java, page.javaClass)
            val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertTrue(url, "/web/iban?token=" in url)
            // The page URL is fetched straight from the server to check that its HTML lists the
            // IBANs of both accounts.
            val html = java.net.URL(url).readText()
            assertTrue(html, "FR7617515900000412345678958" in html && "FR7617515900000412345679055" in html)
        }
    }
}
