package fr.lantabex.pulsar.insurancesred.ui.dea.webviewclient

/**
 * Custom WebViewClient Callback
 *
 * Used to catch URL loading :
 * - mailtoUrl
 * - telUrl
 * - pdfDownloadUrl
 * - contractRedirectionUrl
 */
interface DeaWebViewClientCallback {
    /////////////////////////////////////////////////////////
    //region PUBLIC
    /////////////////////////////////////////////////////////
    /**
     * Callback when mailtoUrl is called
     */
    fun onMailto(emailRecipient: String?, subject: String?, body: String?)

    /**
     * Callback when telUrl is called
     */
    fun onTelUrl(url: String)

    /**
     * Callback when PDF download is requested
     */
    fun onPdfDownload(url: String, fileName: String)

    /**
     * Callback when App URL is requested
     */
    fun onAppUrl(url: String)
    //endregion
}
