package fr.lantabex.pulsar.login.ui.pisp.webviewpisp

import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * The payment initiation in the bank's web pages (the login module's PISP_NATIVE off): the link that
 * opened [fr.lantabex.pulsar.login.ui.pisp.SwitchPispActivity] is shown in a web view without a session.
 */
class LoginPispWebViewActivity : GenericWebViewActivity() {

    override val isAuthenticated: Boolean
        get() = false

    override fun getWebViewConfig(): WebViewConfig? =
        intent?.data?.let { WebViewConfig(it.toString(), "", WebViewType.STATELESS_WEB_VIEW) }
}
