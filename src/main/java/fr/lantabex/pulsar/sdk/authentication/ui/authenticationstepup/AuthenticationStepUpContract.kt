/*
 * Sets out the step-up screen's contract with its presenter. The presenter starts from a token
 * hint and, as it also listens to an intercepting web view client, drives the view. Through the
 * view's callbacks it posts pages, reveals the web view, launches SecurPass, and finishes with
 * success or error.
 */
package fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup

import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationServerException
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.webview.InterceptingWebViewClientListener

internal interface AuthenticationStepUpContract {

    interface View : BaseView<Presenter> {

        fun returnTransactionId()

        fun onAuthenticationError(error: AuthenticationServerException)

        fun startSecurPassAuthentication(cloudCardRequestId: String)

        fun showWebView()

        fun loadPostUrl(url: String, postParams: String)
    }

    interface Presenter : BasePresenter<View>, InterceptingWebViewClientListener {
        fun startWithTokenHint(tokenHint: String)
    }
}
