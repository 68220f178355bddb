/*
 * Runs an OAuth sign-in as one transaction held on this instance. initAuthentication builds the
 * authorize query, follows it to the transaction url, and keeps both that url and the transaction.
 * authenticate and fallback post to that url and pass each answer to next. next maps an unfinished
 * transaction to a step, or exchanges a finished one's SAML post for the token and forgets the
 * transaction. cancelAuthentication also forgets it. initAuthentication must run first: before it,
 * authenticate fails, fallback is empty and cancel completes at once.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.configuration.getAuthorizeUrl
import fr.lantabex.pulsar.sdk.authentication.configuration.isDsp2Active
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationFailedException
import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.request.AuthFactor
import fr.lantabex.pulsar.sdk.authentication.datasource.response.IcgTransaction
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The OAuth sign-in against the authentication server (DSP2): the authorize request opens a
 * transaction; each step is validated with a factor of one of its validation units (the
 * confidential code, typed on the server's keypad and encrypted, or Securpass); the transaction
 * ends with a SAML assertion, exchanged for the token at the redirect url.
 */
internal class Dsp2AuthManager(
    private val authentService: AuthentServiceCaller,
    private val pulsarConfiguration: PulsarConfiguration,
    private val logoutManager: LogoutManager,
    private val passwordEncryptor: PasswordEncryptor,
    private val securPassRepository: SecurPassRepository,
    private val schedulerProvider: SchedulerProvider,
    private val urlNormalizer: UrlNormalizer,
    private val brandRelease: String
) : AuthenticationManager {

    /**
     * Set by initAuthentication and cleared once the token is had or the sign-in is cancelled;
     * null means no sign-in is in progress.
     */
    private var transactionUrl: HttpUrl? = null
    /**
     * The latest transaction the server returned, replaced by every answer that reaches next.
     */
    private var transaction: IcgTransaction? = null

    override fun initAuthentication(authentParams: AuthentRequestParameters): Maybe<DacsStep> {
        val config = pulsarConfiguration.authConfig
        // Copied so that adding the per-call parameters leaves the configured common parameters
        // unchanged.
        val params = config.commonParameters.toMutableMap()
        params += "scope" to config.scope
        // The DSP2 client credentials when DSP2 is active, else the classic ones; logout chooses
        // the same way so both calls use one client id.
        val credentials = if (pulsarConfiguration.isDsp2Active()) config.dsp2Credentials else config.credentials
        params += "client_id" to credentials.clientId
        params += "cdetab" to pulsarConfiguration.user.bankCode
        // The login hint and the ICG parameter are added only when they are set.
        authentParams.login?.let { params += "login_hint" to it }
        authentParams.getIcgParameter()?.let { params += "icg" to it }
        // The authorize answer is followed to the transaction url, and the resulting pair is
        // stored before the first step is derived from it.
        return authentService.initAuthenticationSequence(pulsarConfiguration.getAuthorizeUrl().toHttpUrl(), params)
            .flatMap { authentService.requestAuthenticationUrl(it, config.webSsoPrefix) }
            .map { (url, found) ->
                transactionUrl = url
                transaction = found
                toStep(found)
            }
            .toMaybe()
    }

    override fun authenticate(credentials: Credentials): Maybe<DacsStep> {
        val url = transactionUrl ?: return Maybe.error(AuthenticationFailedException("No sign-in in progress"))
        return when (credentials) {
            is Credentials.LoginPassword -> {
                // Looks for the validation unit that offers the PASSWORD_LOOKUP factor; if the
                // current step has none, that step is returned again and nothing is sent.
                val (unitId, factor) = transaction?.step?.validationUnits?.findValidationUnit(PASSWORD)
                    ?: return Maybe.just(toStep(transaction))
                // The code is encrypted only while DSP2 is active.
                val password = passwordEncryptor.encryptPassword(credentials.password, pulsarConfiguration.isDsp2Active())
                // A factor without an id is sent with an empty id.
                authentService.sendAuthentFactor(url, unitId to AuthFactor(factor.id.orEmpty(), PASSWORD, password), transaction)
                    .flatMap(::next)
                    .toMaybe()
            }
        }
    }

    override fun fallback(): Maybe<DacsStep> {
        val url = transactionUrl ?: return Maybe.empty()
        return authentService.fallback(url, transaction).flatMap(::next).toMaybe()
    }

    override fun cancelAuthentication(): Completable {
        val url = transactionUrl ?: return Completable.complete()
        // If the cancel answer carries a SAML post, it is sent on to finish the cancellation;
        // doFinally clears the state on success, error or disposal alike.
        return authentService.cancelAuthentication(url, transaction)
            .flatMapCompletable { it.samlResponse()?.let(authentService::finalizeCancellation) ?: Completable.complete() }
            .doFinally { transactionUrl = null; transaction = null }
    }

    /**
     * Renews the session at the authentication server's base url, whether or not a transaction
     * exists.
     */
    override fun keepSessionAlive(): Completable = authentService.renewSession(pulsarConfiguration.urlAuthentServer.toHttpUrl())

    override fun logout(): Completable {
        val config = pulsarConfiguration.authConfig
        val credentials = if (pulsarConfiguration.isDsp2Active()) config.dsp2Credentials else config.credentials
        return logoutManager.performLogout(config.logoutToken(credentials))
    }

    /** The implicit grant gives no refresh token: the user signs in again. */
    override fun refreshToken(): Maybe<TokenResponse> = Maybe.empty()

    /** A transaction that has ended gives the token, else its next step. */
    private fun next(updated: IcgTransaction): Single<DacsStep> {
        // Stored first, so an answer that is still a step becomes the transaction for the next
        // factor.
        transaction = updated
        val saml = updated.samlResponse() ?: return Single.just(toStep(updated))
        // The redirect url returned by the exchange is normalized, and its query and fragment
        // parameters become the token. The state is cleared only on success, so a failed exchange
        // keeps the transaction url.
        return authentService.authorizeBAPI(saml)
            .map<DacsStep> { url -> DacsStep.Success(TokenResponse(urlNormalizer.normalize(url))) }
            .doOnSuccess { transactionUrl = null; transaction = null }
    }

    /**
     * A step that offers the password unit, or no transaction at all, asks for the login and code;
     * any other step, such as one offering only CLOUDCARD, maps to Failure.
     */
    private fun toStep(found: IcgTransaction?): DacsStep =
        if (found?.step?.validationUnits?.findValidationUnit(PASSWORD) != null || found == null) DacsStep.LoginPassword(hasPin = false)
        else DacsStep.Failure

    /**
     * The method is uppercased, so "post" becomes "POST".
     */
    private fun IcgTransaction.samlResponse(): SamlResponse? =
        response?.samlPost?.let { SamlResponse(it.value, it.method.uppercase(), it.action) }

    companion object {
        private const val PASSWORD = "PASSWORD_LOOKUP"

        /** The length of a confidential code, as the shortest and longest taken: six digits. */
        fun defaultPasswordLengthRange(): Pair<Int, Int> = 6 to 6
    }
}
