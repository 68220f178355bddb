/*
 * Handles every action the DEA page raises, whether it comes through the JavaScript bridge or
 * through URLs caught by the web view client. External links go back to the shared
 * WebViewCallback, and navigation and dialing go to the view. Files are saved either from inline
 * JSON data or by downloading a PDF through FileDownloader.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea.fragment

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper

import fr.lantabex.pulsar.insurancesred.domain.model.PdfFileObject
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsurancesViewPagerItemUiModel
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback

import java.io.File

import org.json.JSONException

import timber.log.Timber

class DeaWebViewPresenter(
    scheduler: SchedulerProvider,
    private val webViewCallback: WebViewCallback,
    private val fileDownloader: FileDownloader,
    private val objectMapper: ObjectMapper
) : AbstractPresenter<DeaWebViewContract.View>(scheduler)
    , DeaWebViewContract.Presenter {

    override fun openBrowser(url: String) {
        webViewCallback.openExternalUrl(url)
    }

    override fun onAppUrl(url: String) {
        webViewCallback.openExternalUrl(url)
    }

    override fun openSimulations() {
        view.openTab(InsurancesViewPagerItemUiModel.SIMULATIONS.id)
    }

    override fun onTelUrl(url: String) {
        view.dialPhoneNumber(url)
    }

    override fun onMailto(emailRecipient: String?, subject: String?, body: String?) {
        view.composeEmail(
            emailRecipient.orEmpty(),
            subject.orEmpty(),
            body.orEmpty()
        )
    }

    @Throws(JsonProcessingException::class)
    override fun downloadFile(jsonData: String) {
        try {
            // Accepts single-quoted JSON. configure changes the injected ObjectMapper itself, so
            // the flag stays on after this call.
            val file = objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
                .readValue(jsonData, PdfFileObject::class.java)
            // The extension comes from the declared file name, so "contrat.pdf" gives "pdf". A
            // name with no dot gives an empty extension.
            webViewCallback.saveFile(file.fileData, null, File(file.fileName).extension)
        } catch (error: JSONException) {
            view.showError(error)
            Timber.d("downloadFile json error : ${error.message}")
        } catch (error: JsonProcessingException) {
            view.showError(error)
            Timber.d("downloadFile json error : ${error.message}")
        }
    }

    /**
     * A successful download is opened as a PDF.
     */
    override fun onPdfDownload(url: String, fileName: String) {
        // lastPathSegment keeps only the final name, so "docs/contracts/a.pdf" becomes "a.pdf" and
        // the download name has no directory part.
        fileDownloader
            .download(url, lastPathSegment(fileName), true)
            .execute(
                { file ->
                    view.openPdf(file)
                },
                {
                    view.showError(it)
                }
            )
    }

    override fun openUniverses() {
        view.navigateHome()
    }

    private fun lastPathSegment(fileName: String): String = File(fileName).name
}
