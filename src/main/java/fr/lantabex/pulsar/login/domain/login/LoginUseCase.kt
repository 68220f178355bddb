package fr.lantabex.pulsar.login.domain.login

import android.content.Context
import androidx.biometric.BiometricManager
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.sdk.authentication.datasource.Credentials
import fr.lantabex.pulsar.sdk.authentication.datasource.DacsStep
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationFailedException
import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.repository.UserParameterDao
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import okhttp3.Request
import org.json.JSONObject

/**
 * The sign-in of the login module: asks the authentication server (through [sessionManager]) for
 * the steps of the sign-in of an identifier, sends the confidential code typed on a shuffled
 * keypad, then lets the host application set up its own session ([loginAuthentProvider]). Each
 * step is reported through [observeLoginState]. It also renews the code, and keeps the user's
 * sign-in choices (memorized identifier, biometry, double factor) on the device.
 */
class LoginUseCase internal constructor(
    private val context: Context,
    private val configuration: PulsarConfiguration,
    private val sessionManager: SessionManager,
    private val loginAuthentProvider: LoginAuthentProvider,
    private val okHttpClient: OkHttpClient,
    private val userParameterDao: UserParameterDao
) : LoginUserManager {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val state = BehaviorSubject.createDefault<LoginState>(LoginState.Idle)
    private val disposables = CompositeDisposable()

    private var identifier: String = ""
    private var saveIdentifier = false
    private var attempts = 0
    private var newPassword: String? = null
    private var passwordError: String? = null
    private var pendingPostAuthentication = false
    private var typedCode: String? = null
    private var lastCode: String? = null
    private var tppParameters: TppParameters? = null

    fun observeLoginState(): Observable<LoginState> = state.hide()

    /**
     * Starts the sign-in of [login]: the server tells which code it asks for. With [save], the
     * identifier is memorized once the sign-in succeeds.
     */
    fun startLogin(login: String, save: Boolean) {
        cancelLogin()
        identifier = login
        saveIdentifier = save
        attempts = 0
        run(sessionManager.initAuthentication(AuthentRequestParameters(login)))
    }

    /** Sends the confidential [code] typed for the identifier being signed in. */
    fun submitPassword(code: String) {
        attempts++
        typedCode = code
        run(sessionManager.authenticate(Credentials.LoginPassword(identifier, code)))
    }

    /**
     * Renews the code of the signed-in user: a new code is asked for, then confirmed. With
     * [keepSession], the sign-in that asked for it goes on once the code is changed.
     */
    fun login(keepSession: Boolean) {
        val pending = pendingPostAuthentication
        cancelLogin()
        pendingPostAuthentication = keepSession && pending
        if (!keepSession) identifier = configuration.user.id
        state.onNext(LoginState.NewPassword(keys = shuffledKeys()))
    }

    private fun run(step: Maybe<DacsStep>) {
        state.onNext(LoginState.Connecting)
        disposables.add(step.subscribeOn(Schedulers.io()).subscribe(
            { try { onStep(it) } catch (e: Exception) { state.onNext(LoginState.Error(e)) } },
            { state.onNext(LoginState.Error(it)) },
            { state.onNext(LoginState.Error(AuthenticationFailedException("No answer to the sign-in"))) }
        ))
    }

    private fun onStep(step: DacsStep) {
        when (step) {
            is DacsStep.LoginPassword -> state.onNext(LoginState.Password(identifier, shuffledKeys(), attempts == 0))
            is DacsStep.Success -> when {
                isPasswordChangeRequired(step.token.authorization) -> {
                    pendingPostAuthentication = true
                    state.onNext(LoginState.NewPassword(keys = shuffledKeys()))
                }
                else -> postAuthenticate()
            }
            DacsStep.Failure -> state.onNext(LoginState.Error(AuthenticationFailedException(step = step)))
        }
    }

    /**
     * Whether the authentication server asks the user to choose a new code before anything else
     * (a temporary code sent after a forgotten one, say).
     */
    private fun isPasswordChangeRequired(authorization: String): Boolean {
        val request = Request.Builder().url(passwordUrl()).header("Authorization", authorization).get().build()
        return okHttpClient.newCall(request).execute().use { response ->
            response.isSuccessful && JSONObject(response.body?.string().orEmpty()).optBoolean("change_password")
        }
    }

    private fun passwordUrl() = configuration.urlAuthentServer.trimEnd('/') + PASSWORD_PATH

    /** The host application sets up its session; a failure there is a [PostAuthenticationException]. */
    private fun postAuthenticate() {
        pendingPostAuthentication = false
        disposables.add(loginAuthentProvider.performPostAuthentication().subscribe(
            {
                configuration.user.id = identifier
                lastCode = newPassword ?: typedCode
                typedCode = null
                if (saveIdentifier) memorizeIdentifier()
                state.onNext(LoginState.Connected)
            },
            { state.onNext(LoginState.Error(PostAuthenticationException(it))) }
        ))
    }

    /** Ends the running step; the session, if any, stays. */
    fun cancelLogin() {
        disposables.clear()
        newPassword = null
        pendingPostAuthentication = false
        state.onNext(LoginState.Idle)
    }

    // ---------------- Code renewal ----------------

    /** The shortest and longest code the bank takes. */
    fun getPasswordLengthRange(): Pair<Int, Int> = PASSWORD_LENGTH to PASSWORD_LENGTH

    /** Why the last new code was refused, or null. */
    fun getPasswordError() = passwordError?.let { fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf(it) }

    fun updatePassword(password: String) {
        newPassword = password
    }

    /** Sends the new code to the authentication server; the user is signed in with it afterwards. */
    fun confirmPasswordChange() {
        val password = newPassword ?: return
        state.onNext(LoginState.Connecting)
        disposables.add(sessionManager.getToken().flatMapCompletable { token -> changePassword(token, password) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    passwordError = null
                    if (pendingPostAuthentication) postAuthenticate() else state.onNext(LoginState.Connected)
                },
                {
                    passwordError = it.message
                    state.onNext(if (it is PasswordRefusedException) LoginState.NewPassword(keys = shuffledKeys()) else LoginState.Error(it))
                }
            ))
    }

    private fun changePassword(token: String, password: String): Completable = Completable.fromAction {
        val request = Request.Builder()
            .url(passwordUrl())
            .header("Authorization", token)
            .post(FormBody.Builder().add("code", password).build())
            .build()
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                val body = response.body?.string().orEmpty()
                val description = runCatching { JSONObject(body).optString("error_description") }.getOrNull()
                throw PasswordRefusedException(description?.takeIf { it.isNotEmpty() } ?: body)
            }
        }
    }

    /** Whether the code of the user is kept on the device (for the biometry). */
    fun isCredentialsStored() = preferences.contains(KEY_CIPHERED_CODE)

    // ---------------- The user's choices ----------------

    /** The user being signed in, or signed in. */
    fun authentication(): UserParameters = configuration.user

    /** The code of the last sign-in, which the biometric set-up ciphers; null once it is over. */
    fun securedToken(): String? = lastCode

    /** The users saved on the device (the startup lists them). */
    fun hasSavedUsers() = userParameterDao.hasUsers()

    fun getSavedUsers(): List<UserParameters> = userParameterDao.getAllUsers()

    fun getMemorizedIdentifier(): String? = preferences.getString(KEY_IDENTIFIER, null)

    fun isIdentifierMemorized(identifier: String?) = identifier != null && identifier == getMemorizedIdentifier()

    fun memorizeIdentifier() {
        preferences.edit().putString(KEY_IDENTIFIER, configuration.user.id.ifEmpty { identifier }).apply()
    }

    /** Forgetting the identifier also forgets the biometry, which needs it. */
    override fun forgetIdentifier() {
        preferences.edit().remove(KEY_IDENTIFIER).remove(KEY_BIOMETRY).remove(KEY_CIPHERED_CODE).apply()
    }

    fun isBiometryEnabled() = preferences.getBoolean(KEY_BIOMETRY, false)

    /** The signed-in user's identifier when the user is of the bank [bankCode]. */
    override fun savedUserId(bankCode: String): String? =
        configuration.user.takeIf { it.bankCode == bankCode }?.id?.takeIf { it.isNotEmpty() }

    override fun isIdentifierSaved() = isIdentifierMemorized(configuration.user.id)

    override fun setIdentifierSaved(saved: Boolean) = if (saved) memorizeIdentifier() else forgetIdentifier()

    override fun disableBiometricLogin() = disableBiometry()

    /** Keeps the code [cipheredCode] by the biometric key: the biometric sign-in is on. */
    fun enableBiometry(cipheredCode: String) {
        lastCode = null
        preferences.edit().putBoolean(KEY_BIOMETRY, true).putString(KEY_CIPHERED_CODE, cipheredCode).apply()
    }

    fun disableBiometry() {
        preferences.edit().putBoolean(KEY_BIOMETRY, false).remove(KEY_CIPHERED_CODE).apply()
    }

    /**
     * Biometry is offered once signed in when the module allows it, the device can do it and the
     * user has not set it up yet.
     */
    fun shouldProposeBiometry() = configuration.isFeatureEnabled(LoginFeatures.BIOMETRY) && !isBiometryEnabled() &&
            BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

    fun isDoubleFactorEnabled() = preferences.getBoolean(KEY_DOUBLE_FACTOR, false)

    fun setDoubleFactorEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_DOUBLE_FACTOR, enabled).apply()
    }

    // ---------------- Third parties ----------------

    fun setTppParameters(parameters: TppParameters) {
        tppParameters = parameters
    }

    fun getTppParameters(): TppParameters? = tppParameters

    /**
     * Where the third party gets its answer once the user has signed in: its redirect uri with the
     * access token as the code and its state.
     */
    fun tppRedirection(): io.reactivex.Single<String> {
        val parameters = tppParameters ?: return io.reactivex.Single.error(IllegalStateException("No third party"))
        return sessionManager.getCurrentAccessTokenOrRefreshIfNeeded().map { token ->
            android.net.Uri.parse(parameters.redirectUri).buildUpon()
                .appendQueryParameter("code", token)
                .apply { parameters.state?.let { appendQueryParameter("state", it) } }
                .build().toString()
        }
    }

    /** The digits of the keypad, in a new order for each code. */
    private fun shuffledKeys(): List<String> = (0..9).map { it.toString() }.shuffled()

    private companion object {
        const val PREFERENCES = "pulsar_login"
        const val KEY_IDENTIFIER = "memorized_identifier"
        const val KEY_BIOMETRY = "biometry_enabled"
        const val KEY_CIPHERED_CODE = "ciphered_code"
        const val KEY_DOUBLE_FACTOR = "double_factor_enabled"
        const val PASSWORD_LENGTH = 6
        const val PASSWORD_PATH = "/as/password"
    }
}

/** The host application could not set up its session once the user was signed in. */
class PostAuthenticationException(cause: Throwable) : Exception(cause.message, cause)

/** The authentication server refused the new code, for the reason given. */
class PasswordRefusedException(message: String) : Exception(message)
