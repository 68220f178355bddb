/*
 * Pairs the DEA screen's view and presenter. The presenter handles both JavaScript bridge calls
 * and the web view client's URL callbacks. It drives the view's navigation, dialing, email, PDF
 * display and error display.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea.fragment

import fr.lantabex.pulsar.insurancesred.ui.dea.bridge.DeaJavascriptCallback
import fr.lantabex.pulsar.insurancesred.ui.dea.webviewclient.DeaWebViewClientCallback
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewContract

import java.io.File

interface DeaWebViewContract {
    /**
     * Its BaseView type parameter is the generic web view presenter, not the DEA presenter
     * declared below.
     */
    interface View : BaseView<GenericWebViewContract.Presenter> {

        fun navigateHome()

        fun dialPhoneNumber(phoneNumber: String)

        fun composeEmail(emailRecipient: String, subject: String, body: String)

        fun openTab(tabId: String)

        fun openPdf(file: File)
        fun showError(error: Throwable)
    }

    interface Presenter : BasePresenter<View>,
        DeaJavascriptCallback,
        DeaWebViewClientCallback
}
