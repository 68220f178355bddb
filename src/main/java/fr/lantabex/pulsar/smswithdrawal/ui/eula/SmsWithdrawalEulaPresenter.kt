/*
 * Resolves the SMS withdrawal EULA address from the configuration and hands it to the view.
 * loadEula sends a page-load analytics tag and shows the loader. It then passes the URL to
 * prepareWebView, first rewriting it into a PDF viewer URL when WebViewUtils recognises it as a
 * PDF.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eula

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.routes.RedRiaRoutes
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.sdkred.utils.WebViewUtils

internal class SmsWithdrawalEulaPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val pulsarConfig: PulsarConfiguration
) : AbstractPresenterRed<SmsWithdrawalEulaContract.View>(scheduler), SmsWithdrawalEulaContract.Presenter {

    override fun loadEula() {
        tagManager.sendTag("RetraitSMS_application_Pageload_retraitsmscgu")

        // The loader is shown before prepareWebView, whose page-load callback is what hides it
        // again.
        view.showLoading()

        val eulaUrl = pulsarConfig.getRouteUrl(RedRiaRoutes.SMS_WITHDRAWAL_EULA_URL)
        view.prepareWebView(prepareUrl(eulaUrl))
    }

    /**
     * Non-PDF URLs pass through unchanged. A PDF link is replaced by the viewer URL that
     * WebViewUtils builds from it.
     */
    private fun prepareUrl(url: String): String =
        if (WebViewUtils.isPdfUrl(url)) WebViewUtils.buildPdfViewerUrl(url) else url
}
