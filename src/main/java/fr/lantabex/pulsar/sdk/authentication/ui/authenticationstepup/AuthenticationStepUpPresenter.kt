/*
 * Runs a step-up authentication that moves between a web view and SecurPass. startWithTokenHint
 * asks the session manager for a URL and POST parameters, which the view then loads. JSON handed
 * to onResponseBody is parsed as a transaction. Its CLOUDCARD validation unit, if any, is stored,
 * and then the SecurPass in-band status stream is observed. Each status either starts SecurPass
 * with the stored request id or shows the web view. JSON handed to onSubmitData becomes a SAML
 * response that finalizes the step-up, and mapping and server failures reach the view as
 * AuthenticationServerException.
 */
package fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup

import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationServerException
import fr.lantabex.pulsar.sdk.authentication.datasource.findValidationUnit
import fr.lantabex.pulsar.sdk.authentication.datasource.response.AuthenticationFactor
import fr.lantabex.pulsar.sdk.authentication.datasource.response.IcgTransaction
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TransactionPost
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

internal class AuthenticationStepUpPresenter(
        scheduler: SchedulerProvider,
        private val objectMapper: ObjectMapperWrapper,
        private val authenticationManager: SessionManager,
        private val securPassRepository: SecurPassRepository
): AbstractPresenter<AuthenticationStepUpContract.View>(scheduler), AuthenticationStepUpContract.Presenter {

    /**
     * Written in startCorrectWorkflow before the status subscription starts and read on every
     * emitted status; null means no CLOUDCARD unit was found or the lookup threw, which always
     * leads to the web view fallback.
     */
    private var validationUnitFactor: Pair<String, AuthenticationFactor>? = null

    override fun onResponseBody(json: String) {
        // On mappe ici la transaction qui nous est renvoyée afin de voir quoi faire
        try {
            // The catch also covers exceptions thrown synchronously by startCorrectWorkflow, not
            // only parsing failures.
            val gson = objectMapper.readValue(json, IcgTransaction::class.java)
            startCorrectWorkflow(gson)
        }catch (t: Exception){
            view.onAuthenticationError(
                    AuthenticationServerException(message = "Erreur lors du mapping de la transaction response")
            )
        }
    }

    override fun startWithTokenHint(tokenHint: String) {
        execute(
                authenticationManager.initWebViewStepUp(tokenHint),
                onSuccess = { (url, postParams) ->
                    view.loadPostUrl(url, postParams)
                },
                onError = {
                    view.onAuthenticationError(
                        AuthenticationServerException(message = "Erreur lors du chargement de web view ICG")
                    )
                }
        )
    }

    override fun onSubmitData(json: String) {
        try {
            // The method is uppercased before being sent, so a posted "post" becomes "POST".
            objectMapper.readValue(json, TransactionPost::class.java).let {
                sendSamlResponse(
                        SamlResponse(it.value, it.method.uppercase(), it.action)
                )
            }
        } catch (t: Exception) {
            view.onAuthenticationError(
                    AuthenticationServerException(message = "Erreur lors du mapping de la transaction post")
            )
        }
    }

    override fun onError(e: Throwable) {
        // A throwable without a message still produces a non-null error text.
        val message = e.message ?: "Erreur inconnue"
        Timber.e("Authentication StepUp error: $message")
        view.onAuthenticationError(AuthenticationServerException(message = message))
    }

    private fun startCorrectWorkflow(icgTransaction: IcgTransaction) {
        // Lookup errors are swallowed into null so that a malformed step falls back to the web
        // view instead of failing.
        validationUnitFactor = try {
                icgTransaction.step?.validationUnits?.findValidationUnit("CLOUDCARD")
        } catch (t : Throwable) {
            null
        }
        // onNext can fire several times, and each status is checked against the same stored
        // factor.
        execute(
                securPassRepository.observeInbandStatus(),
                onNext = ::handleInbandStatus,
                onError = ::onError
        )
    }

    private fun handleInbandStatus(status: SecurPassInbandStatus) {
        // Outcomes: with no factor, the web view is shown; INBAND with a request id starts
        // SecurPass; INBAND without one is an error, not a fallback; any other status shows the
        // web view.
        validationUnitFactor?.let {
            if (status == SecurPassInbandStatus.INBAND) {
                it.second.cloudCardRequestId?.let { requestId ->
                    view.startSecurPassAuthentication(requestId)
                } ?: view.onAuthenticationError(
                    AuthenticationServerException(message = "Cloudcard request id invalide")
                )
            } else {
                fallback()
            }
        } ?: fallback()
    }

    private fun fallback() {
        view.showWebView()
    }

    private fun sendSamlResponse(response: SamlResponse) {
        // Only completion is signalled; an AuthenticationServerException from finalization is
        // passed on unchanged so its message is kept, while any other error is replaced by a
        // generic one.
        execute(
                authenticationManager.finalizeStepUp(response),
                onComplete = {
                    view.returnTransactionId()
                },
                onError = {
                    if (it is AuthenticationServerException) {
                        view.onAuthenticationError(it)
                    } else {
                        view.onAuthenticationError(
                            AuthenticationServerException(message = "Erreur lors de l'envoi de la finalisation du step up")
                        )
                    }
                }
        )
    }

}
