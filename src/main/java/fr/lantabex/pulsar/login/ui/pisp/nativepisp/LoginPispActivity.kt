/*
 * Drives the start of a PISP payment from the URI in the launching intent. The URI is passed to
 * LoginPispViewModel.startTransaction, and the activity reacts to the effects that come back. A
 * GoToLogin effect either opens LoginActivity for a result, when the response needs
 * identification, or stores the user and bank values in the cookie service and opens a web view.
 * Both paths build the redirection URL from the intent's scheme and host plus the response's
 * urlRedirection. A CancelPISP effect, missing intent data or an empty scheme or host ends the
 * activity with RESULT_CANCELED.
 */
package fr.lantabex.pulsar.login.ui.pisp.nativepisp

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.login.databinding.LoginPispActivityBinding
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.sdk.authentication.pisp.IdentificationPispResponse
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.ui.controller.navigation.goToPisp
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Activité de départ pour la connexion PISP, native ou hybride.
 *
 * La transaction est initiée via [fr.lantabex.pulsar.sdk.authentication.pisp.PispCaller].
 *
 * L'authentification se fait par le module login déclenché par un appel de [Effect].
 *
 * L'authentification native s'effectue dans le module Login, l'activité retourne ensuite le résultat
 * à cette activité.
 *
 * L'authentification hybride s'effectue via une WebView.
 */
class LoginPispActivity : MviActivity() {

    /**
     * Host of the launching intent's URI, or empty when the intent has no data; it is joined with
     * redirectScheme to build the redirection URLs.
     */
    private val redirectHost: String
        get() = intent.data?.host.orEmpty()

    /**
     * Scheme of the launching intent's URI, or empty when absent; an empty value makes a GoToLogin
     * effect cancel the flow.
     */
    private val redirectScheme: String
        get() = intent.data?.scheme.orEmpty()

    private val viewModel: LoginPispViewModel by viewModel()

    /**
     * Inflated lazily without synchronisation; it is first read in initView.
     */
    private val binding: LoginPispActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        LoginPispActivityBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field initializer so it exists before the activity is started, as the
     * Activity Result API requires; the login activity's result code and data are forwarded to
     * dispatchActivityResult.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        dispatchActivityResult(result.resultCode, result.data)
    }

    fun blockView(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setBackgroundColorWhite(false, false)

        binding.toaster.show()

        // The intent URI string is the only input to the transaction; without it nothing can be
        // identified, so the activity cancels at once.
        intent.data?.let { uri ->
            viewModel.startTransaction(uri.toString())
        } ?: run {
            /*
               Intent est vide,
               Quelque chose de bizarre s'est passé et on ne sait pas comment on a atteri ici,
               On ferme l'activité
             */
            cancelAndFinish()
        }

        // Handles the effects the view model emits from startTransaction.
        viewModel.collectLatestRetainedEffect { effect ->
            when (effect) {
                is GoToLogin -> if (redirectScheme.isNotEmpty() &&
                    redirectHost.isNotEmpty()) {
                    // When identification is needed, the native login screen is opened; otherwise
                    // the hybrid web view is opened for the user given in the response.
                    if (effect.response.needIdentification) {
                        openLoginActivity(effect.response, effect.securPassInbandStatus)
                    } else {
                        // These cookie values are set before openLoginWebView is called, so they
                        // are already stored when it runs.
                        sdkService.cookieService.userId = effect.response.userIdPisp
                        sdkService.cookieService.connectionId = effect.response.userIdPisp
                        sdkService.cookieService.bankCode = effect.response.bankCodePisp
                        openLoginWebView(effect)
                    }
                } else {
                    // Without both a scheme and a host the redirection URL cannot be built, so the
                    // flow is cancelled.
                    Timber.e("Base url vide ou null")
                    cancelAndFinish()
                }
                is CancelPISP       -> cancelAndFinish()
            }
        }
    }

    /**
     * RESULT_CANCELED is set before finishAffinity so the caller receives a cancellation;
     * finishAffinity also closes the activities below this one in the task that share its
     * affinity.
     */
    private fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finishAffinity()
    }

    /**
     * Lance l'activité native de login
     */
    private fun openLoginActivity(
        response: IdentificationPispResponse,
        securPassInbandStatus: SecurPassInbandStatus
    ) {
        // Passes the PISP session fields to LoginActivity as string-keyed extras.
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("PISP_ENCODED_SESSION", response.encodedSession)
        intent.putExtra("PISP_NONCE", response.nonce)
        intent.putExtra("PISP_ACTION", response.action)
        intent.putExtra("PISP_ACTION_CANCEL_PAYMENT", response.actionCancel)
        intent.putExtra("PISP_SECURPASS_TYPE", securPassInbandStatus.value())
        intent.putExtra(
            "PISP_URL_REDIRECTION",
            "$redirectScheme://$redirectHost${response.urlRedirection}")
        // Only the ordinal is sent, so reordering the AuthenticationType constants changes what
        // this extra means.
        intent.putExtra(
            "EXTRA_AUTHENTICATION_TYPE",
            AuthenticationType.TPP_PISP.ordinal
        )
        // Launching through the registered launcher sends LoginActivity's result back to
        // dispatchActivityResult.
        activityResultLauncher.launch(intent)
    }

    /**
     * Hybrid path: opens a stateless, non-fullscreen web view on the redirection URL, with the
     * session fields, login hint and SecurPass type as POST parameters.
     */
    private fun openLoginWebView(effect: GoToLogin) {
        goToPisp(
            sdkService,
            "$redirectScheme://$redirectHost${effect.response.urlRedirection}",
            webViewType = WebViewType.STATELESS_WEB_VIEW,
            isFullScreen = false,
            postParams = mapOf(
                "encodedSession" to effect.response.encodedSession,
                "nonce" to effect.response.nonce,
                "action" to effect.response.action,
                "login_hint" to effect.response.userIdPisp,
                "securpass_type" to effect.securPassInbandStatus.value()
            ))
    }
}
