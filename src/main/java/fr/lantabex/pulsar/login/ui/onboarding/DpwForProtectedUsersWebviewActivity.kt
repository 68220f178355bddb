package fr.lantabex.pulsar.login.ui.onboarding

import android.os.Bundle
import android.webkit.WebView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginParams
import fr.lantabex.pulsar.login.configuration.findLoginModule
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import org.koin.android.ext.android.inject

/**
 * The bank's page for protected users (under guardianship), at the address of the login module's
 * PROTECTED_USERS_URL_KEY parameter; without one the screen closes.
 */
class DpwForProtectedUsersWebviewActivity : AbstractActivity() {

    private val configuration: PulsarConfiguration by inject()

    override val layoutId: Int = R.layout.login_webview_activity

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        val url = configuration.findLoginModule().getParam(LoginParams.PROTECTED_USERS_URL_KEY) as? String
        if (url.isNullOrEmpty()) finish() else findViewById<WebView>(R.id.loginWebView).loadUrl(url)
    }
}
