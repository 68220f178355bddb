/*
 * Hosts the step-up authentication web view. initView takes the token hint and transaction id from
 * the launching intent, passes the token to the presenter and shows the loader. The presenter then
 * calls back to post to a URL, reveal the web view, open SecurPass or end the screen. The caller
 * gets RESULT_CANCELED by default, RESULT_OK with the transaction id, or code -2 with an error
 * message.
 */
package fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationServerException
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.SecurPassNavigationProvider
import fr.lantabex.pulsar.sdk.utils.extension.rx.addAll
import fr.lantabex.pulsar.sdk.utils.webview.WebViewFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.authentication_step_up.*
import org.koin.android.ext.android.inject
import timber.log.Timber

internal class AuthenticationStepUpActivity : MvpActivity<AuthenticationStepUpContract.View,
        AuthenticationStepUpContract.Presenter>(), AuthenticationStepUpContract.View {

    override val layoutId = R.layout.authentication_step_up

    override val presenter by inject<AuthenticationStepUpContract.Presenter>()
    /**
     * Stays empty when the intent has no transaction id extra, so returnTransactionId then sends
     * back an empty string.
     */
    private var transactionId: String = ""

    private val securPassNavigationProvider: SecurPassNavigationProvider by inject()
    private val webViewFactory: WebViewFactory by inject()

    private val disposables = CompositeDisposable()

    override fun returnTransactionId() {
        val resultIntent = Intent()
        resultIntent.putExtra("AUTHENTICATION_STEP_UP_TRANSACTION_ID", transactionId)

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Start the SecurPass authentication screen for the given cloud card request
     */
    override fun startSecurPassAuthentication(cloudCardRequestId: String) {
        // The subscription is kept in disposables so onDestroy can dispose it. On failure it logs
        // the error and shows the generic technical error message instead of starting the PIN
        // screen.
        disposables addAll (
                securPassNavigationProvider.createPinIntent(this, cloudCardRequestId)
            .subscribe(
                { startActivity(it) },
                {
                    Timber.e(it, "Erreur SecurPass")
                    showErrorMessage(getString(R.string.technical_error_message))
                }
            )
        )
    }

    /**
     * Hide the loader then show the web view
     */
    override fun showWebView() {
        // Wrapped in runOnUiThread so a call from another thread can still change view visibility.
        // The web view appears only once the loader's hide callback runs.
        runOnUiThread {
            loader.hide {
                authenticationStepUpWebView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Load post request to target authenticationStep url
     */
    override fun loadPostUrl(url: String, postParams: String) {
        authenticationStepUpWebView.postUrl(url, postParams.toByteArray())
    }

    override fun onDestroy() {
        disposables.dispose()
        // The web view is detached from its parent before destroy() is called. The block is
        // skipped when the view reference is null.
        authenticationStepUpWebView?.run {
            (parent as? ViewGroup)?.removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Cancel is recorded first, so any exit without a later setResult, such as the back
        // button, reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED, intent)
        setupToolbar(showHome = true)
        webViewFactory.configure(authenticationStepUpWebView, presenter)

        val token =  intent.getStringExtra("AUTHENTICATION_STEP_UP_TOKEN_HINT")
        val transactionIdExtra = intent.getStringExtra("AUTHENTICATION_STEP_UP_TRANSACTION_ID")

        if (transactionIdExtra != null) {
            transactionId = transactionIdExtra
        }

        // The launching intent must carry the token hint extra; otherwise the !! throws before the
        // presenter starts.
        presenter.startWithTokenHint(token!!)

        loader.show()
    }

    /**
     * Return the error message to the caller and close the screen
     */
    override fun onAuthenticationError(error: AuthenticationServerException) {
        Timber.d("StepUp Error : ${error.technicalErrorDescription}")
        Timber.d("StepUp Error : ${error.errorMessage}")
        val resultIntent = Intent()
        resultIntent.putExtra("AUTHENTICATION_STEP_UP_ERROR_MESSAGE", error.errorMessage)

        // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell an
        // authentication error apart and read the error message extra.
        setResult(-2, resultIntent)
        finish()
    }
}
