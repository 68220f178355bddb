/*
 * Shows the DEA page inside the generic web view fragment and acts as the view for the DEA
 * presenter. Koin injects the presenter and the DEA web view client lazily. The client gets the
 * presenter as its callback, and the page's JavaScript gets a bridge named InterfaceDEA that
 * forwards to the same presenter. The presenter is attached in onCreateView, started once the view
 * exists and stopped when the view is destroyed. The navigation actions start another activity and
 * then close this screen.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import fr.lantabex.pulsar.insurancesred.ui.controller.startMainActivity
import fr.lantabex.pulsar.insurancesred.ui.controller.startSimulationsSimulators
import fr.lantabex.pulsar.insurancesred.ui.dea.bridge.DeaJavascriptWebViewInterceptor
import fr.lantabex.pulsar.insurancesred.ui.dea.webviewclient.DeaWebViewClient
import fr.lantabex.pulsar.sdk.ui.controller.navigation.sendEmail
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.utils.extension.android.openDialer
import fr.lantabex.pulsar.sdk.utils.extension.android.openFile

import java.io.File

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class DeaWebViewFragment : GenericWebViewFragment(), DeaWebViewContract.View {

    /**
     * Resolving the client also resolves deaPresenter, so the presenter is built with the cache
     * directory the first time either one is used.
     */
    override val genericWebViewClient: DeaWebViewClient by inject {
        parametersOf(webViewFactory.create(), webViewCallback, deaPresenter)
    }
    private val deaPresenter: DeaWebViewContract.Presenter by inject {
        // Throws IllegalStateException with "Cache Directory missing" if first accessed while the
        // fragment has no context.
        parametersOf(webViewCallback, checkNotNull(context?.cacheDir) { "Cache Directory missing" })
    }

    override fun navigateHome() {
        requireActivity().run {
            startSimulationsSimulators()
        }
        finish()
    }

    override fun dialPhoneNumber(phoneNumber: String) {
        activity?.openDialer(phoneNumber)
    }

    override fun composeEmail(emailRecipient: String, subject: String, body: String) {
        requireContext().sendEmail(emailRecipient, body, subject)
    }

    override fun openTab(tabId: String) {
        requireActivity().run {
            startMainActivity(tabId)
        }
        finish()
    }

    override fun openPdf(file: File) {
        context?.openFile(file, "application/pdf")
    }

    override fun getJavascriptInterfaces() = listOf(
        DeaJavascriptWebViewInterceptor(callback = deaPresenter) to "InterfaceDEA"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachView runs before super.onCreateView, so the view is attached before the base class
        // builds the web view.
        deaPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deaPresenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        deaPresenter.stop()
    }

    companion object {

        fun newInstance(webViewConfig: WebViewConfig?) = DeaWebViewFragment()
            .apply {
                arguments = bundleOf(
                    "WEB_VIEW_CONFIG_PARCELABLE_KEY" to webViewConfig
                )
            }
    }
}
