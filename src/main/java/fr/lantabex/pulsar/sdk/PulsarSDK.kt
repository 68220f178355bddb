package fr.lantabex.pulsar.sdk

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WSBADAuthenticationManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WSBadToken
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassStateProvider
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.pulsarCoreModule
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveAppStateTracker
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.datasource.keepalive.SessionAwareDelegate
import fr.lantabex.pulsar.sdk.datasource.trusteddevice.TerminalIdProvider
import fr.lantabex.pulsar.sdk.domain.cache.CacheCallBack
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.ui.controller.navigation.ContactNavigationProvider
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.ui.controller.navigation.ProfileNavigationProvider
import fr.lantabex.pulsar.sdk.ui.controller.navigation.SecurPassNavigationProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationContract
import fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import io.reactivex.Observable
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The entry point of the Pulsar SDK: [initialize] starts its Koin container with the
 * configuration and the SDK's own definitions, [loadModules] adds the feature modules, and the
 * host application hands in its screens and state (providers), its navigation chrome and the
 * keep-alive of its session.
 */
object PulsarSDK {

    private var koin: Koin? = null
    private val appStateTracker = KeepAliveAppStateTracker()

    /** True when the host application signs in against a demonstration WsBad. */
    var isWsDemo: Boolean = false
        private set

    /** True when the modules are to answer from their mock data. */
    var isMockEnabled: Boolean = false
        private set

    @JvmStatic
    fun getInstance(): PulsarSDK = this

    fun isInitialized(): Boolean = koin != null

    /**
     * Starts the SDK for [configuration]; a running SDK is stopped first. [interceptor], when
     * given, sees every REST call.
     */
    fun initialize(application: Application, configuration: PulsarConfiguration, isWsDemo: Boolean = false,
                   isMock: Boolean = false, interceptor: Interceptor? = null) {
        if (isInitialized()) stop()
        this.isWsDemo = isWsDemo
        this.isMockEnabled = isMock
        koin = startKoin {
            androidContext(application)
            modules(pulsarCoreModule(configuration, interceptor))
        }.koin
    }

    /** Adds the feature modules' definitions (each module's Koin module). */
    fun loadModules(modules: List<Module>) {
        checkInitialized()
        loadKoinModules(modules)
    }

    /** The container of the SDK's definitions. */
    fun getKoin(): Koin = koin ?: throw IllegalStateException("PulsarSDK is not initialized")

    fun getContainer(): Koin = getKoin()

    private fun checkInitialized() {
        getKoin()
    }

    /** Stops the keep-alive and the container; [isInitialized] is false afterwards. */
    fun stop() {
        keepAliveManager?.stop()
        koin = null
        stopKoin()
    }

    /** Forgets the cached results, keeping the session. */
    fun reset() {
        koin?.getOrNull<CacheManager>()?.clear()
        koin?.getOrNull<fr.lantabex.pulsar.comm.cache.CacheManager>()?.clear()
    }

    val sessionManager: SessionManager? get() = koin?.getOrNull()

    val keepAliveManager: KeepAliveManager? get() = koin?.getOrNull()

    /** Opens the SDK's web view screen. */
    val webViewNavigator: WebViewNavigator get() = koin?.getOrNull() ?: WebViewNavigator()

    /** The Securpass state of the user, from the host's CloudCard providers. */
    fun repository(): SecurPassRepository = getKoin().get()

    /**
     * The host's navigation chrome, the tag manager of the analytics and the web cookie store.
     */
    fun configureUi(navigationContract: NavigationContract, tagManager: TagManager, cookieManager: CookieManager) {
        loadKoinModules(module(override = true) {
            single { navigationContract }
            single { tagManager }
            single { cookieManager }
        })
    }

    fun setTerminalIdProvider(provider: TerminalIdProvider) {
        loadKoinModules(module(override = true) { single { provider } })
    }

    fun setCloudCardProviders(navigationProvider: SecurPassNavigationProvider, stateProvider: SecurPassStateProvider) {
        loadKoinModules(module(override = true) {
            single { navigationProvider }
            single { stateProvider }
        })
    }

    /** Told when a cached result is dropped, so that the host can drop its own copies. */
    fun setTransferCallback(callback: CacheCallBack) {
        getKoin().get<CacheManager>().addCallBack(callback)
    }

    fun setNavigationProviders(loginNavigationProvider: LoginNavigationProvider,
                               profileNavigationProvider: ProfileNavigationProvider,
                               loginAuthentProvider: LoginAuthentProvider,
                               contactNavigationProvider: ContactNavigationProvider) {
        loadKoinModules(module(override = true) {
            single { loginNavigationProvider }
            single { profileNavigationProvider }
            single { loginAuthentProvider }
            single { contactNavigationProvider }
        })
    }

    /**
     * Keeps the host's session alive with [keepAliveCall] every [periodSeconds] seconds while
     * the user acts; when the session ends, [onSessionTimeout] is called on the screen in front.
     */
    fun startKeepAlive(application: Application, keepAliveCall: Observable<Unit>,
                       onSessionTimeout: (Context, String) -> Unit, periodSeconds: Long) {
        val manager = getKoin().get<KeepAliveManager>()
        val delegate = SessionAwareDelegate()
        manager.start(keepAliveCall, onSessionTimeout, periodSeconds, delegate)
        appStateTracker.start(application, manager, delegate)
    }

    /** The WsBad session the host signed in with; the REST token is obtained from it. */
    fun setWsBadToken(token: WSBadToken) {
        getKoin().get<WSBADAuthenticationManager>().wsbadWSBadToken = token
    }
}
