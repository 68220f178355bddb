/*
 * Hosts the DEA web screen: the web view configuration is read from the launching intent through
 * InsurancesIntentHelper's extension and given to a new DeaWebViewFragment when the base activity
 * asks for its fragment.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea

import fr.lantabex.pulsar.insurancesred.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesred.ui.dea.fragment.DeaWebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig

class DeaWebViewActivity : GenericWebViewActivity() {

    override fun getWebViewConfig() = with(InsurancesIntentHelper) { intent.getWebViewConfig() }

    override fun createFragment(webViewConfig: WebViewConfig?, postParams: String?) =
        DeaWebViewFragment.newInstance(webViewConfig)
}
