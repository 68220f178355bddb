/*
 * Builds and restarts the Pulsar SDK for the app, either for a visitor with no user or after the
 * WsBad sign-in, and keeps the state that the rest of the app reads from it. Each start goes
 * through startSdk. It stops and invalidates any running SDK, rebuilds the configuration and
 * Tealium tag manager, and initializes the SDK with its UI, providers and Koin modules. It then
 * applies the WsBad session token and may start the keep-alive. Feature flags are switched on per
 * module afterwards: DSP2 and login ones on the path with no user, and the full per-module set in
 * configureFeatures once the ANR parameters arrive. The end-of-session popup built here is handed
 * to the keep-alive as its callback.
 */
package com.melmelin.android.mobilebanking.pulsar

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.webkit.CookieManager

import androidx.core.content.ContextCompat

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams
import com.melmelin.android.mobilebanking.commons.log.Logger
import com.melmelin.android.mobilebanking.commons.proxy.facade.anrparams.AllAnrParamsManager
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.pulsar.auth.PulsarKeepAliveSessionListener
import com.melmelin.android.mobilebanking.pulsar.cloudcard.BanqueCloudCardNavigationProvider
import com.melmelin.android.mobilebanking.pulsar.cloudcard.BanqueCloudCardStateProvider
import com.melmelin.android.mobilebanking.pulsar.config.PulsarFeaturesInit
import com.melmelin.android.mobilebanking.pulsar.config.PulsarSDKConfig
import com.melmelin.android.mobilebanking.pulsar.contact.BanqueContactNavigationProvider
import com.melmelin.android.mobilebanking.pulsar.login.BanqueLoginNavigationProvider
import com.melmelin.android.mobilebanking.pulsar.login.BanquePostAuthentProvider
import com.melmelin.android.mobilebanking.pulsar.navigation.BanqueProfileNavigationProvider
import com.melmelin.android.mobilebanking.pulsar.trusteddevice.PulsarTerminalIdProvider
import com.melmelin.android.mobilebanking.utils.CESharedPreferences
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Tag
import com.fasterxml.jackson.databind.ObjectMapper

import fr.lantabex.pulsar.forgotcredentialsred.configuration.forgotCredentialsRedInjectionModule
import fr.lantabex.pulsar.internationaloptionred.configuration.internationalOptionModule
import fr.lantabex.pulsar.accounts.configuration.accountsModule
import fr.lantabex.pulsar.accounts.domain.usecase.AccountListUseCase
import fr.lantabex.pulsar.accounts.provider.AccountProvider
import fr.lantabex.pulsar.cards.configuration.cardModule
import fr.lantabex.pulsar.contact.configuration.contactInjectionModule
import fr.lantabex.pulsar.contactred.configuration.getContactRedInjectionModule
import fr.lantabex.pulsar.cards.provider.CardProvider
import fr.lantabex.pulsar.insurancesred.configuration.insurancesInjectionModule
import fr.lantabex.pulsar.edocumentsred.configuration.edocumentsInjectionModule
import fr.lantabex.pulsar.directdebit.configuration.directDebitInjectionModule
import fr.lantabex.pulsar.login.configuration.loginModule
import fr.lantabex.pulsar.profile.configuration.profileModule
import fr.lantabex.pulsar.risk.configuration.RiskFeatures
import fr.lantabex.pulsar.risk.configuration.riskModule
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.configuration.getModule
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WSBadToken
import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDao
import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDaoImpl
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.domain.mapper.JacksonObjectMapper
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.utils.AndroidBase64Encoder
import fr.lantabex.pulsar.sdk.utils.JsonLoader
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.tealium.TealiumAnalyticsWrapper
import fr.lantabex.pulsar.sdk.utils.analytics.tealium.TealiumDynamicDataProvider
import fr.lantabex.pulsar.sdk.utils.analytics.tealium.TealiumTagManager
import fr.lantabex.pulsar.sdk.utils.analytics.tealium.TealiumTagProvider
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadAuthResponse
import fr.lantabex.pulsar.sdkred.configuration.sdkRedInjectionModule
import fr.lantabex.pulsar.sdkred.configuration.wsBadContext
import fr.lantabex.pulsar.securpass.configuration.securPassModule
import fr.lantabex.pulsar.settings.configuration.settingsModule
import fr.lantabex.pulsar.coach.configuration.coachModule
import fr.lantabex.pulsar.greencoach.configuration.greenCoachModule
import fr.lantabex.pulsar.transfer.configuration.transferModule
import fr.lantabex.pulsar.smswithdrawal.configuration.getSmsWithdrawalModule

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

@Suppress("unused")
object PulsarInitManager {
    /** This object, for the Java callers that name it so. */
    @JvmField
    val instance = this

    /**
     * Replaced on each initTealiumConfig call, that is, on every SDK start and again in
     * configureFeatures; reading it, or calling sendTag, before the first start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tagManager: TagManager
    /**
     * Set only by initSecurPass; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var securPassDao: SecurPassDao
    /**
     * Rebuilt on every initPulsarSDK. The feature-enabling methods look modules up in it by name,
     * so they must run after initPulsarSDK for the current start.
     */
    private lateinit var pulsarConfiguration: PulsarConfiguration



    /**
     * Clears every WebView cookie, ignoring the outcome in the empty callback, before the shared
     * CookieManager is handed to configureUi, so a new start does not carry the previous session's
     * cookies.
     */
    private fun initCookieManager(): CookieManager {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies { }
        return cookieManager
    }

    /**
     * Builds the work the SDK's keep-alive is given. When the Pulsar login flag is set in
     * preferences, it checks the local session and then calls the session manager's keepAlive,
     * mapping its completion to Unit; otherwise it runs only the local session check. The flag is
     * read once, when this observable is built, and not on each run; both branches defer their
     * work until subscription.
     */
    private fun keepAliveCall(application: Application): Observable<Unit> {
        val prefsManager = PrefsManager.getInstance(application)
        val isConnected = prefsManager.getPulsarLogin()

        return if (isConnected) {
            Single.defer<Unit> {

                PulsarKeepAliveSessionListener().checkSessionActive()

                PulsarSDK.sessionManager?.keepAlive()?.toSingleDefault(Unit)
            }
                .toObservable()
        } else {
            Observable.fromCallable { PulsarKeepAliveSessionListener().checkSessionActive() }
        }
    }

    /**
     * Turns on only the ENABLE flag of the module named "risk"; first throws
     * NoSuchElementException if the configuration has no such module. It is called before
     * PulsarSDK.initialize, so the flag is already set when the SDK starts.
     */
    private fun enableRiskFeature() {
        // Activate Risck feature
        pulsarConfiguration.modules.first { it.name == "risk" }.apply {
            setFeatureEnabled(RiskFeatures.ENABLE, true)
            // Enable here every features you want to use, one by one
        }
    }

    /**
     * Runs at the end of initPulsarSDK, after loadModules, because the dispatcher and the account
     * use case are both resolved from the SDK's Koin container. Registers an account provider
     * built on that use case and a card provider.
     */
    private fun createEventDispatcher(): EventDispatcher {
        // create the eventDispatcher from the Pulsar instance
        val eventDispatcher = PulsarSDK.getKoin().get<EventDispatcher>(EventDispatcher::class, null, null)
        // get the feature provider you want to use
        val accountProvider = AccountProvider(PulsarSDK.getKoin().get<AccountListUseCase>(AccountListUseCase::class, null, null))
        // register the providers on the eventDispatcher
        eventDispatcher.registerProviders(accountProvider)
        eventDispatcher.registerProvider(CardProvider())

        return eventDispatcher
    }

    /**
     * Invalidates the current session when the SDK has one, then stops the SDK. Any exception is
     * only logged, so startSdk still goes on to reinitialize.
     */
    private fun stopAndInvalidatePulsarSDK() {
        try {
            PulsarSDK.sessionManager?.invalidate()
            PulsarSDK.stop()
        } catch (e: Exception) {
            Timber.e("Exception stopAndInvalidatePulsarSDK $e")
        }
    }

    /**
     * Creates a new SecurPass DAO on each call, and starts the SDK with no user only if none is
     * initialized yet. It calls initPulsarSDK directly, so no token, keep-alive or DSP2 features
     * are set here, and an SDK that is already running is left untouched.
     */
    fun initSecurPass(app: Application) {
        securPassDao = SecurPassDaoImpl(app, JacksonObjectMapper(), AndroidBase64Encoder
        )
        if (!PulsarSDK.isInitialized()) {
            initPulsarSDK(app, null)
        }
    }

    /**
     * The order of steps matters. The configuration comes first, since Tealium, the risk flag and
     * initialize all read it. Initialize comes before configureUi and the setters. loadModules
     * comes before the contact provider, which reads PulsarSDK.webViewNavigator, and before the
     * event dispatcher. With an Authent the user parameters carry its subscriber number and bank
     * code; without one they are the empty defaults.
     */
    private fun initPulsarSDK(application: Application, authent: Authent?) {

        val pulsarSDKConfig =
                if (authent != null) PulsarSDKConfig(
                        context = application.baseContext,
                        userParameters = UserParameters(authent.getNumeroAbonne(), bankCode = authent.getCodeCaisse()))
                else PulsarSDKConfig(
                        context = application.baseContext,
                        userParameters = UserParameters())

        pulsarConfiguration = pulsarSDKConfig.buildConfiguration()
        // True only when the configured WsBad URL equals this fixed URL exactly; the result is
        // passed to initialize as its third argument.
        val isWSDemo = pulsarConfiguration.wsBadConfig.wsBadUrl.url == "https://ws.bank.example/V22/WsBad/WsBad.asmx"

        // Builds tagManager now, because configureUi below is given it.
        initTealiumConfig(application, authent)

        //to activate Pulsar Risk feature
        enableRiskFeature()

        //PULSAR INIT
        PulsarSDK.initialize(application, pulsarConfiguration,
                isWSDemo,
                PrefsManager.getInstance(application.baseContext).isMockPulsarActivated(),
                null)

        val activityDelegate = AbstractActivityDelegate(application)

        PulsarSDK.configureUi(activityDelegate, tagManager, initCookieManager())

        PulsarSDK.setTerminalIdProvider(PulsarTerminalIdProvider(application.baseContext))

        // Casts application to MobileApplication, here and below; any other Application subclass
        // throws ClassCastException at this point.
        PulsarSDK.setCloudCardProviders(BanqueCloudCardNavigationProvider(), BanqueCloudCardStateProvider(application as MobileApplication))

        PulsarSDK.setTransferCallback(CacheTransferCallback.getPulsarTransferCallBack((application as MobileApplication).baseContext))

        // Loads all modules in one call; the list mixes module factory calls with module values.
        PulsarSDK.loadModules(listOf(getModule(),
                transferModule(),
                cardModule(),
                profileModule(),
                riskModule(),
                accountsModule(),
                loginModule(),
                settingsModule(),
                coachModule(),
                greenCoachModule(),
                securPassModule(),
                internationalOptionModule,
                sdkRedInjectionModule,
                insurancesInjectionModule,
                getContactRedInjectionModule(),
                contactInjectionModule,
                forgotCredentialsRedInjectionModule,
                edocumentsInjectionModule,
                directDebitInjectionModule,
                getSmsWithdrawalModule()))

        PulsarSDK.setNavigationProviders(BanqueLoginNavigationProvider((application as MobileApplication).baseContext), BanqueProfileNavigationProvider(), BanquePostAuthentProvider(application), BanqueContactNavigationProvider(PulsarSDK.webViewNavigator))

        // Add EventDispatcher to PulsarInstance
        createEventDispatcher()
    }

    /**
     * Calls keepAliveCall again on each call, so the login flag is re-read whenever the keep-alive
     * is started. The value 270L is passed as given to startKeepAlive.
     */
    private fun initKeepAliveEventListener(application: Application) {
        PulsarSDK.startKeepAlive(application, keepAliveCall(application), ::createFinSessionPopup, 270L)
    }

    /**
     * Enables each DSP2 feature listed by PulsarFeaturesInit on the module named "DSP2", and each
     * login feature on "login". A missing module name makes first throw NoSuchElementException.
     * Flags are only set to true here, never cleared.
     */
    private fun enableDsp2AndLoginFeatures(application: Application) {
        val dspFeatures = PulsarFeaturesInit.getDsp2Features()
        // Activate DSP2 features
        dspFeatures.forEach { feature ->
            pulsarConfiguration.modules.first { it.name == "DSP2" }.setFeatureEnabled(feature, true)
        }

        // Activate Login features
        val loginFeatures = PulsarFeaturesInit.getLoginFeatures(application)
        loginFeatures.forEach { feature ->
            pulsarConfiguration.modules.first { it.name == "login" }.setFeatureEnabled(feature, true)
        }
    }


    /**
     * Restarts the SDK for the signed-in user with the keep-alive running. It then loads the ANR
     * parameters on the io scheduler and, on the main thread, enables the features and notifies
     * the callback. On error only a warning is logged and onInitFinished is not called, so the
     * callback fires only on success.
     */
    fun initPulsarSDKAfterWssBadAuthentication(application: Application, pulsarInitCallBack: PulsarInitCallBack, authent: Authent) {
        startSdk(authent, application, true)

        AllAnrParamsManager()
            .getAllANRParams(authent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    configureFeatures(authent, it, application)
                    pulsarInitCallBack.onInitFinished()
                },{
                Logger.logWarning(PulsarInitManager.toString(), it.message)
            })

    }

    /**
     * Does nothing when the SDK has no keep-alive manager.
     */
    fun stopKeepAlive() {
        PulsarSDK.keepAliveManager?.stop()
    }

    /**
     * Unlike the signed-in path, the callback fires synchronously, right after the DSP2 and login
     * features are enabled, and no keep-alive is started.
     */
    fun initPulsarSDKWithoutAuthentication(application: Application, pulsarInitCallBack: PulsarInitCallBack) {
        startSdk(null, application, false)
        enableDsp2AndLoginFeatures(application)
        pulsarInitCallBack.onInitFinished()
    }

    /**
     * Always stops the previous SDK first, so each start rebuilds its configuration. The token is
     * applied only after initialization, and the keep-alive is started last.
     */
    private fun startSdk(authent: Authent?, application: Application, startKeepAlive: Boolean) {
        stopAndInvalidatePulsarSDK()
        initPulsarSDK(application, authent)
        applySessionToken(authent)
        if (startKeepAlive) initKeepAliveEventListener(application)
    }

    /**
     * The four dynamic values are fixed when this runs. They are the environment name;
     * "professionnels" only for a pro Authent and "particuliers" otherwise, including a null one;
     * and the person number and bank code, empty when absent. configureFeatures calls this again
     * so that tags sent after sign-in carry the user's values.
     */
    private fun initTealiumConfig(application: Application, authent: Authent?) {
        val env = getEnvName(application)

        val tealiumDynamicDataProvider = object : TealiumDynamicDataProvider {

            override val dynamicValue1: String = env
            override val dynamicValue2: String =
                if (authent != null && authent.isPro()) "professionnels" else "particuliers"
            override val dynamicValue3: String = authent?.getNumeroPersonne() ?: ""
            override val dynamicValue4: String = authent?.getCodeCaisse() ?: ""
            private val appName: String = application.baseContext.getString(R.string.app_name)
        }

        tagManager = TealiumTagManager(
            tealiumDynamicDataProvider,
            TealiumTagProvider(JsonLoader(application), ObjectMapper()),
            TealiumAnalyticsWrapper()
        )
    }

    /** Sends [tag] through the Tealium tag manager. */
    fun sendTag(tag: String) = tagManager.sendTag(tag)

    /**
     * Same as sendTag with one key-value pair; it throws if tagManager was never set.
     */
    fun sendTagWithParams(tag: String, param: Pair<String, String>) = tagManager.sendTag(tag, param)

    /** The end-of-session popup, under the name DialogUtils calls. */
    fun createFinSessionPopup2(context: Context, test: String) = createFinSessionPopup(context, test)

    /**
     * Connect sends the user to authentication and close opens the dashboard. setCancelable(false)
     * means those buttons are the only way out. The message depends on the boolean
     * sp_ald_status_on in the app's shared preferences, which defaults to false.
     */
    fun createFinSessionPopup(context: Context, test:String) {
        val alertDialogBuilder = AlertDialog.Builder(context)

        alertDialogBuilder.setPositiveButton(R.string.menu_button_connect) { _, _ ->
            DialogUtils.redirectToAuth(context)
        }

        alertDialogBuilder.setNegativeButton(R.string.deconnexion_button_close) { _, _ ->
            DialogUtils.openDashboardAfterSessionEnd(context)
        }

        alertDialogBuilder.setTitle(context.getString(R.string.dialog_fin_session_title))

        alertDialogBuilder.setMessage(
            if (CESharedPreferences().getPreferences(context).getBoolean("sp_ald_status_on", false)
            ) context.getString(R.string.dialog_fin_session_libelle_ald)
            else context.getString(R.string.dialog_fin_session_libelle)

        )

        alertDialogBuilder.setCancelable(false)

        // Sent before show, so the tag goes out even when show below fails.
        Tag.sendTag("Affichage_popup_Vous_devez_vous_reconnecter", context)

        val alertDialog = alertDialogBuilder.create()
        // The buttons exist only once the dialog is shown, hence the styling in the show listener.
        // mutate keeps the color filter from reaching other views that share the same background
        // drawable.
        alertDialog?.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                setTextColor(ContextCompat.getColor(context, R.color.CE1))
                background.mutate().colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.SRC
                )
            }
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
                setTextColor(ContextCompat.getColor(context, R.color.CE1))
                background.mutate().colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.SRC
                )
            }
        }
        // Any exception from show is swallowed, so the caller, which may be the keep-alive, never
        // sees it.
        try {
            alertDialog?.show()
        } catch (e: Exception) {
            // the popup cannot be shown, ignored
        }

    }

    /**
     * Null until the SDK is initialized and has a session manager; after that it is the SDK's own
     * keep-alive manager, which may itself be null.
     */
    val keepAliveManager: KeepAliveManager?
        get() = if (!PulsarSDK.isInitialized() || PulsarSDK.sessionManager == null) null else PulsarSDK.keepAliveManager

    //for WSBAd authentication
    private fun applySessionToken(authent: Authent?) {
        // No Authent, or no session ID, leaves the SDK token unchanged; this is the case on every
        // start with no user.
        if (authent != null && authent.getSessionID() != null) {
            PulsarSDK.setWsBadToken(createWsBadToken(authent))
        }
    }

    /**
     * Each key in the map must match a configuration module name exactly. Otherwise first throws
     * NoSuchElementException partway through, leaving the flags already set in place. A null bank
     * code becomes an empty string in both the user and the WsBad response, as do missing first
     * and last names.
     */
    fun configureFeatures(authent: Authent, anrParam: ANRAllParams, application: Application) {
        val codeCaisse = authent.getCodeCaisse() ?: ""

        val features: Map<String, List<Enum<*>>> = mapOf(
                "transfer" to PulsarFeaturesInit.getTransferFeatures(authent.isPro(), anrParam, application),
                "cards" to PulsarFeaturesInit.getCardFeatures(authent.isPro(), application),
                "accounts" to PulsarFeaturesInit.getAccountsFeatures(application),
                "login" to PulsarFeaturesInit.getLoginFeatures(application),
                "profile" to PulsarFeaturesInit.getProfileFeatures(application),
                "risk" to PulsarFeaturesInit.getRiskFeatures(application),
                "securpass" to PulsarFeaturesInit.getSecurPassFeatures(application))

        for ((key, value) in features) {
            value.forEach { feature ->
                pulsarConfiguration.modules.first { it.name == key }.setFeatureEnabled(feature, true)
            }
        }

        pulsarConfiguration.user.bankCode = codeCaisse
        // The modules that read the sign-in's answer (the appointment's idc) find it in the WsBad context.
        pulsarConfiguration.wsBadContext()?.authResponse = WsBadAuthResponse(codeCaisse, authent.getNumeroAbonne(), authent.getNumeroAbonneCrypte())
        pulsarConfiguration.user.firstName = authent.getFirstName() ?: ""
        pulsarConfiguration.user.lastName = authent.getLastName() ?: ""

        initTealiumConfig(application, authent)

        // The signed-in session is watched from here on, with the keep-alive of the signed-in user.
        initKeepAliveEventListener(application)
    }

    /**
     * Reads the saved WsBad URL and falls back to the fixed URL when it is empty, so an empty
     * setting gives "prod". A URL containing "qpa" gives "qa" even if it also contains the
     * production host, because that check runs first; any other URL gives "dev". The lambda reads
     * preferences again for each check.
     */
    private fun getEnvName(application: Application): String {
        val urlWS = { app: Application ->
            val appContext = app.baseContext
            val prefsManager = PreferencesManager.getInstance(appContext)
            prefsManager.getWsBad().let {
                if (it != "") it else "https://ws.bank.example/V22/WsBad/WsBad.asmx"
            }
        }

        return when {
            urlWS(application).contains("qpa") -> "qa"
            urlWS(application).contains("ws.bank.example") -> "prod"
            else -> "dev"
        }
    }


    /**
     * Expects the session ID as cookie strings in a fixed order: ASP.NET_SessionId at index 0,
     * .ASPXAUTH at 1 and CEIPHONE at 2. Each part is the text after its name and "=", up to any
     * further occurrence of that name. A list that is too short, or an entry with the wrong name,
     * gives an empty string. For example, ["ASP.NET_SessionId=abc", ".ASPXAUTH=def"] yields "abc",
     * "def" and "", since there is no third entry.
     */
    private fun createWsBadToken(authent: Authent): WSBadToken {
        //For WSBAD
        val sessionId = authent.getSessionID()
        return WSBadToken(sessionId.let {
            if (it.size >= 2) {
                if (it[0].contains("ASP.NET_SessionId=")) it[0].split("ASP.NET_SessionId=")[1]
                else ""
            } else ""
        }, sessionId.let {
            if (it.size >= 2) {
                if (it[1].contains(".ASPXAUTH=")) it[1].split(".ASPXAUTH=")[1]
                else ""
            } else ""

        },
                sessionId.let {
                    if (it.size >= 3) {
                        if (it[2].contains("CEIPHONE=")) it[2].split("CEIPHONE=")[1]
                        else ""
                    } else ""
                })
    }
}
