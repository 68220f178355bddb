/*
 * Signs the user in to the banking back end using a Pulsar SDK session, then loads the app
 * configuration and stores everything the logged-in app needs. start() zips the SDK access token
 * with the terminal id and sends both to the SSO request. It then fetches the configuration for
 * the returned codeCaisse together with the ANR parameters. Once both arrive, completeLogin writes
 * preferences, the session and the last-connection times, then sets up features and the cloud
 * card, before success or error runs on the main thread. All storage goes through the preferences
 * getter, which opens the dashboard preferences file, encrypted when Constantes.ENABLED is true.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction
import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams
import com.melmelin.android.mobilebanking.commons.proxy.facade.anrparams.AllAnrParamsManager
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpRequest
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpSoapResponseData
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.WSRequest
import com.melmelin.android.mobilebanking.pulsar.PulsarInitCallBack
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.pulsar.trusteddevice.PulsarTerminalIdProvider
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Date

import javax.crypto.NoSuchPaddingException

import timber.log.Timber

/**
 * Login pipeline run with the Pulsar SDK; success and error are the caller's completion hooks, and
 * at most one of them fires per start() call.
 */
internal class PulsarAuthenticationCallback(
    private val context: Context,
    private val pulsarTerminalIdProvider: PulsarTerminalIdProvider,
    private val success: () -> Unit,
    private val error: () -> Unit
) : PulsarInitCallBack {
    /**
     * Used only to store the pro flag from the login response.
     */
    private val preferencesManager: PreferencesManager

    init {
        preferencesManager = PreferencesManager.getInstance(context)
    }

    /**
     * Does nothing, so the login only runs when the owner calls start() itself.
     */
    override fun onInitFinished() {}
    /**
     * If PulsarSDK.sessionManager is null, nothing is subscribed and neither success nor error is
     * ever called. A failure at any step, whether token, terminal id, SSO, configuration or ANR
     * parameters, goes straight to error().
     */
    fun start(application: Application) {
        Timber.d("Login Pulsar Start authentication callback")
        val manager: SessionManager? = PulsarSDK.sessionManager
        if (manager != null) {
            Timber.d("Login Pulsar Get access token from pulsar")
            // zipWith waits for both the token and the terminal id; if either one fails, the whole
            // chain fails.
            manager.getCurrentAccessTokenOrRefreshIfNeeded().zipWith(
                    pulsarTerminalIdProvider.getTerminalId(),
                    BiFunction { accessToken: String, terminalId: String ->
                        Pair(
                                accessToken,
                                terminalId
                        )
                    }
            ).flatMap(Function { pair: Pair<String, String> ->
                Timber.d("Login Pulsar Run BAPI SSO")
                // doOnSuccess copies sessionData into response.sessionID, because saveSession
                // later reads sessionID[0] from that response.
                runSooBapiRequest(pair.first, pair.second)
                        .doOnSuccess(Consumer { httpSoapTarget: HttpSoapResponseData<Authent> ->
                            httpSoapTarget.response.sessionID =
                                    httpSoapTarget.sessionData
                        })
            })
                    .flatMap(Function { authent: HttpSoapResponseData<Authent> ->
                        val codeCaisse = authent.response.codeCaisse
                        // The configuration request needs the codeCaisse returned by the SSO step,
                        // so it can only start after that step.
                        getConfigInitFunction(codeCaisse)
                                .doOnError(Consumer<Throwable> { Timber.d("Login Pulsar Erreur de chargement des paramètres de l'application") })
                                .zipWith(
                                        AllAnrParamsManager().getAllANRParams(authent.response),
                                        BiFunction { config: HttpSoapResponseData<ListeConfigInitFonction>, anrParams: ANRAllParams ->
                                            completeLogin(
                                                    authent.response,
                                                    config.response,
                                                    application,
                                                    anrParams
                                            )
                                            // completeLogin runs inside the zip function, upstream
                                            // of observeOn, so it does not run on the main thread;
                                            // returning authent just passes the login response on
                                            // to subscribe.
                                            authent
                                        }
                                )
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { Timber.d("Login Pulsar Succes ZIP")
                                // Thanks to observeOn, both success() and error() run on the
                                // Android main thread.
                                success() },
                            { throwable: Throwable? ->
                                Timber.d("Login Pulsar Error ZIP")
                                error()
                            }
                    )
        }
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered in this app
     * process get the menu-refresh action.
     */
    private fun sendRefreshMenuBroadcast() {
        val intent = Intent("needToRefreshFlyuinMenu")
        intent.putExtra("Je viens de", "Authentification")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Sends the SSO action with modeALD set to "1" or "0" from the sp_ald_status_on flag. The
     * token has its "Bearer " prefix removed first, so "Bearer abc" is sent as at=abc.
     */
    private fun runSooBapiRequest(token: String, terminalId: String): Single<HttpSoapResponseData<Authent>> {
        val httpRequest = HttpRequest()
        val modeAld = if (preferences.getBoolean("sp_ald_status_on", false)) 1 else 0
        return WSRequest().callService({
            httpRequest.request(
                    Authent::class.java,
                    Constantes.ActionSoap.sso_BAPI,
                    mapOf(
                            Pair("modeALD", modeAld.toString()),
                            Pair("idTerminal", terminalId),
                            Pair("etablissement", SingletonBanque.getInstance().banque),
                            Pair("at", token.replace("Bearer ", ""))
                    )
            )
        }, context)
    }

    /**
     * Requests the function configuration for one codeCaisse, with the application fixed to
     * "banque" and the platform to "Android", for the current bank establishment.
     */
    private fun getConfigInitFunction(codeCaisse: String): Single<HttpSoapResponseData<ListeConfigInitFonction>> {
        val httpRequest = HttpRequest()
        return WSRequest().callService({
            httpRequest.request(
                    ListeConfigInitFonction::class.java,
                    Constantes.ActionSoap.GetConfigInitFonction,
                    mapOf(
                            Pair("codeCaisse", codeCaisse),
                            Pair("codeApplication", "banque"),
                            Pair("etablissement", SingletonBanque.getInstance().banque),
                            Pair("plateforme", "Android")
                    ),
                    null,
                    true
            )
        }, context)
    }

    /**
     * The order matters here. The availability and closed messages and the menu config are stored,
     * then the menu refresh is broadcast, and only after that are the auth flag, session,
     * connection times, features and cloud card set. aldOn is read once and passed to saveSession.
     */
    private fun completeLogin(
        authent: Authent,
        configInitFonction: ListeConfigInitFonction,
        application: Application,
        allAnrParams: ANRAllParams
    ) {
        val prefsManager = PrefsManager.getInstance(context)
        val sharedPref = preferences
        val aldOn = sharedPref.getBoolean("sp_ald_status_on", false)

        // Store authetication configuration
        prefsManager.messageDispoFuture = configInitFonction.messageDispoFuture
        prefsManager.messageFerme = configInitFonction.messageFerme

        // The menu config is applied only when the server sent a function list; initCloudCard
        // checks the same condition.
        if (configInitFonction.listConfigInitFonction != null) {
            ItemMenuUtils.applyItemMenuConfig(configInitFonction, context)
        }

        sendRefreshMenuBroadcast()

        // Store authentication data
        saveAuthentPreferences(authent)
        saveSession(authent, sharedPref, aldOn)
        saveLastConnection(sharedPref)
        PulsarInitManager.configureFeatures(
                authent,
                allAnrParams,
                application
        )
        initCloudCard(
                application,
                configInitFonction
        )
    }

    private fun saveSession(
        authentication: Authent,
        sharedPref: SharedPreferences,
        aldOn: Boolean
    ) {
        // The shared Singleton keeps the login response in memory for the rest of the app.
        val singleton = Singleton.getInstance()
        singleton.authent = authentication
        val lastUsedCustomerId = sharedPref.getString("sp_user_id", "")
        val editor = sharedPref.edit()
        // The session end is set to now plus 5 × 60 × 1000 = 300000 ms, so a login at time T
        // expires at T + 5 minutes.
        editor.putLong("sp_datetime_fin_session", Date().time + 5 * 60 * 1000)
                .apply()
        // The session id is kept only when ALD is on and the stored sp_user_id matches this
        // subscriber. For example, "ASP.NET_SessionId=xyz" for subscriber 123 is stored as
        // ID_SESSION_123 = "xyz".
        if (lastUsedCustomerId == authentication.numeroAbonne && aldOn) {
            var sessionId = authentication.sessionID[0]
            sessionId = sessionId.replace("ASP.NET_SessionId=", "")
            editor.putString(
                    "ID_SESSION_" + authentication.numeroAbonne,
                    sessionId
            )
        }
        editor.apply()
    }

    private fun saveAuthentPreferences(authent: Authent) {
        preferencesManager.setIsPro(authent.isPro)
    }

    /**
     * Each access builds a new SharedPreferences object on the same file. When encryption is
     * enabled and the wrapper throws any of the four crypto exceptions caught here, the plain file
     * is returned instead. Other exceptions are not caught.
     */
    private val preferences: SharedPreferences
        private get() {
            var sp: SharedPreferences
            sp = if (!Constantes.ENABLED) {
                context.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE)
            } else {
                try {
                    EncryptedSharedPreferences(
                            context,
                            context.getSharedPreferences(
                                    "sp_shared_pref_file_name_itce_dashboard",
                                    Context.MODE_PRIVATE
                            ),
                            null
                    )
                } catch (e: NoSuchAlgorithmException) {
                    context.getSharedPreferences(
                            "sp_shared_pref_file_name_itce_dashboard",
                            Context.MODE_PRIVATE
                    )
                } catch (e: UnsupportedEncodingException) {
                    context.getSharedPreferences(
                            "sp_shared_pref_file_name_itce_dashboard",
                            Context.MODE_PRIVATE
                    )
                } catch (e: InvalidKeySpecException) {
                    context.getSharedPreferences(
                            "sp_shared_pref_file_name_itce_dashboard",
                            Context.MODE_PRIVATE
                    )
                } catch (e: NoSuchPaddingException) {
                    context.getSharedPreferences(
                            "sp_shared_pref_file_name_itce_dashboard",
                            Context.MODE_PRIVATE
                    )
                }
            }
            return sp
        }

    /**
     * Moves the previous current connection time into sp_last_connection and stores now as the
     * current one. With stored T1 and now T2, the result is last=T1 and current=T2. On a first
     * login (-1), only the current time is written.
     */
    private fun saveLastConnection(sharedPref: SharedPreferences) {
        val currentDateTime = Date().time
        val lastConnection =
                sharedPref.getLong("sp_last_current_connection", -1)
        val editor = sharedPref.edit()
        if (lastConnection != -1L) {
            editor.putLong("sp_last_connection", lastConnection)
        }
        editor.putLong(
                "sp_last_current_connection",
                currentDateTime
        )
        editor.apply()
    }

    /**
     * Clears the cloud card SDK session before handing the new configuration to the lifecycle
     * manager, and does nothing when there is no function list.
     */
    private fun initCloudCard(
        application: Application?,
        configInitFonction: ListeConfigInitFonction?
    ) {
        if (configInitFonction?.listConfigInitFonction != null) {
            CloudCardSDKController.getInstance(application)
                    .clearSession()
            val cloudCardLifeCycleManager = CloudCardLifeCycleManager()
            cloudCardLifeCycleManager.onConfigInit(
                    application,
                    configInitFonction
            )
        }
    }

    companion object {}
}
