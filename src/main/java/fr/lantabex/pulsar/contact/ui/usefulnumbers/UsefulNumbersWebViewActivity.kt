/*
 * Opens a web page of useful numbers without requiring sign-in, using the shared web view
 * activity. getWebViewConfig supplies the URL, a localized title and a stateless header type. The
 * URL is read again from the contact module's configuration each time the config is built.
 */
package fr.lantabex.pulsar.contact.ui.usefulnumbers

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.configuration.ContactParams
import fr.lantabex.pulsar.contact.configuration.findContactModule
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import org.koin.android.ext.android.inject

class UsefulNumbersWebViewActivity : GenericWebViewActivity() {

    override val isAuthenticated = false

    private val pulsarConfiguration: PulsarConfiguration by inject()

    override fun getWebViewConfig() = WebViewConfig(
            url = usefulNumbersUrl,
            title = getString(R.string.useful_numbers_title),
            type = WebViewType.STATELESS_WEB_VIEW_HEADER
    )

    /**
     * If the parameter is missing or is not a String, the safe cast gives null and the URL falls
     * back to an empty string.
     */
    private val usefulNumbersUrl: String
        get() = pulsarConfiguration.findContactModule().getParam(ContactParams.USEFUL_NUMBERS_URL_KEY) as? String ?: ""

}
