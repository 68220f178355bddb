/*
 * Builds an embedded viewer URL around a PDF address, appended unencoded, and flags any URL
 * containing pdf.
 */
package fr.lantabex.pulsar.sdkred.utils

class WebViewUtils {

    companion object {

        fun buildPdfViewerUrl(pdfFileToVisualize: String): String {
            return ("https://docs.google.com/gview?embedded=true&url=$pdfFileToVisualize")
        }

        fun isPdfUrl(url: String): Boolean {
            return url.contains("pdf")
        }
    }

}
