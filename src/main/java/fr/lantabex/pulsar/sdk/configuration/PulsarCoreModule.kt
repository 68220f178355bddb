/*
 * Declares the SDK's core Koin module from the given configuration and an optional OkHttp
 * interceptor. Most entries are singletons, built on first request, whose constructor arguments
 * Koin resolves by type through get(). The factory entries (haptic view, step-up,
 * notification-centre and generic web-view presenters) build a new instance on every request.
 * Several entries register an existing instance again, under a qualifier or an interface, so both
 * lookups return the same object.
 */
package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassStateProvider
import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDao
import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDaoImpl
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.domain.mapper.JacksonObjectMapper
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.CookieService
import fr.lantabex.pulsar.sdk.SdkService
import fr.lantabex.pulsar.sdk.authentication.pisp.PispCaller
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.utils.AndroidBase64Encoder
import fr.lantabex.pulsar.sdk.utils.Base64Encoder
import fr.lantabex.pulsar.sdk.utils.scheduler.ApplicationSchedulerProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer
import fr.lantabex.pulsar.comm.bapi.services.digitalcommunication.DigitalCommunicationApi
import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationCenterUseCase
import fr.lantabex.pulsar.sdk.domain.interstitial.InterstitialManager
import fr.lantabex.pulsar.sdk.ui.mvi.DefaultDispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.notification.NotificationCenterContract
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import fr.lantabex.pulsar.sdk.utils.notification.NotificationProvider
import fr.lantabex.pulsar.sdk.ui.notification.NotificationCenterPresenter
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdk.utils.webview.WebViewFactory
import android.webkit.CookieManager
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.restRoutes
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.BapiHeaderBuilder
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.ImageParser
import fr.lantabex.pulsar.sdk.authentication.datasource.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.sdk.authentication.datasource.ssl.SslPinningManager
import fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup.AuthenticationStepUpContract
import fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup.AuthenticationStepUpPresenter
import fr.lantabex.pulsar.sdk.authentication.datasource.ssl.TrustAllSslPinner
import fr.lantabex.pulsar.sdk.datasource.HttpHandlingHelper
import fr.lantabex.pulsar.sdk.datasource.bapi.cookie.WebViewCookieJar
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.cache.InMemoryCacheManager
import okhttp3.Interceptor
import fr.lantabex.pulsar.sdk.authentication.datasource.sso.CookieSingleSignOnManager
import fr.lantabex.pulsar.sdk.datasource.bapi.cookie.WebCookieHandler
import fr.lantabex.pulsar.sdk.datasource.cookieconsent.CookieConsentManager
import fr.lantabex.pulsar.sdk.datasource.keepalive.OnSessionTimeOutListener
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewContract
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewPresenter
import fr.lantabex.pulsar.sdk.utils.url.UrlParser
import java.time.OffsetDateTime
import okhttp3.OkHttpClient
import fr.lantabex.pulsar.sdk.utils.haptic.AndroidHapticView
import fr.lantabex.pulsar.sdk.utils.haptic.HapticView
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's own definitions: the configuration, JSON, HTTP client (the web view's cookies, the
 * system's certificate checks, [interceptor] when given), caches, REST routes and BAPI data
 * source, session keep-alive, navigation, event dispatcher and Securpass state.
 */
/** Notifications loaded per page of the notification centre. */
private const val NOTIFICATION_PAGE_SIZE = 20

/**
 * The interceptor is handed to the HTTP client builder as it is, null included.
 */
internal fun pulsarCoreModule(configuration: PulsarConfiguration, interceptor: Interceptor?): Module = module {
    // The given object itself is registered, so every get<PulsarConfiguration>() returns this one
    // instance and sees changes to its var fields.
    single { configuration }
    single<ObjectMapperWrapper> { JacksonObjectMapper() }
    single<Base64Encoder> { AndroidBase64Encoder }
    single { UrlNormalizer() }
    single<SchedulerProvider> { ApplicationSchedulerProvider() }
    single<ObjectMapper> { HttpHandlingHelper.createObjectMapper() }
    single<SslPinningManager> { TrustAllSslPinner() }
    single { CookieManager.getInstance() }
    // Each get() here resolves by the parameter type of createOkHttpClient or WebViewCookieJar.
    single<OkHttpClient> { HttpHandlingHelper.createOkHttpClient(get(), WebViewCookieJar(get()), interceptor) }
    // This is an alias of the client above: a lookup by okHttpClientQualifier returns the same
    // client and builds no second one.
    single(okHttpClientQualifier) { get<OkHttpClient>() }
    single { ImageParser() }
    single<CacheManager> { InMemoryCacheManager(null) }
    single { RouteResolver(restRoutes) }
    single { fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository(get(), get(), get()) }
    // The server url and context root are passed as lambdas, not strings, so each call of a lambda
    // reads the configuration's current value. The header builder needs a definition under
    // tokenProviderQualifier when this is first requested, or Koin fails to resolve it.
    single {
        BAPIDataSource({ get<PulsarConfiguration>().urlResourceServer }, { get<PulsarConfiguration>().contextRoot },
            get(), get(), BapiHeaderBuilder(get(tokenProviderQualifier())))
    }
    // This is a different BAPIDataSource class from the one above, so both singletons can be
    // registered side by side.
    single {
        fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource({ get<PulsarConfiguration>().urlResourceServer },
            { get<PulsarConfiguration>().contextRoot }, get(), get(), BapiHeaderBuilder(get(tokenProviderQualifier())))
    }
    // The qualifier resolves to the imported comm BAPIDataSource, the first of the two, not the
    // sdk datasource one.
    single(bapiDatasourceQualifier) { get<BAPIDataSource>() }
    // This comm CacheManager is a different type from the CacheManager interface above, so both
    // resolve separately.
    single { fr.lantabex.pulsar.comm.cache.CacheManager() }
    single { KeepAliveManager() }
    // Each request builds a new haptic view on the application context that androidContext()
    // gives.
    factory<HapticView> { AndroidHapticView(androidContext()) }
    single { NavigationRouter(get()) }
    single { DeepLinkNavigationProvider(get()) }
    single { SslErrorProceedHandler() }
    single { WebViewFactory(get(), get(), get()) }
    factory<AuthenticationStepUpContract.Presenter> { AuthenticationStepUpPresenter(get(), get(), get(), get()) }
    single { DigitalCommunicationApi(get(), get(), get()) }
    single { NotificationCenterUseCase(get()) }
    single { InterstitialManager(get()) }
    // The caller must pass origin as a parameter when requesting this presenter. Each presenter
    // gets its own DateManager and loads notifications 20 at a time.
    factory<NotificationCenterContract.Presenter> { (origin: String) ->
        NotificationCenterPresenter(get(), get(), get(), get(), DateManager(), origin, NOTIFICATION_PAGE_SIZE)
    }
    // A lookup of the timeout listener returns the same KeepAliveManager singleton, so timeouts
    // reach it.
    single<OnSessionTimeOutListener> { get<KeepAliveManager>() }
    // Each presenter gets fresh cookie-consent, cookie, single sign-on and url-parsing helpers.
    // The last argument is a clock that gives the current time on each call.
    factory<GenericWebViewContract.Presenter> {
        GenericWebViewPresenter(get(), get(), get(), get(), get(), get(), CookieConsentManager(), WebCookieHandler(get()),
            CookieSingleSignOnManager(get()), UrlParser(), get(), { OffsetDateTime.now() })
    }
    single { EventDispatcher() }
    single<SecurPassDao> { SecurPassDaoImpl(androidContext(), get(), get()) }
    // getOrNull runs each time the repository calls the lambda, so a provider the host registers
    // later is found. With none registered, the repository answers OTHER.
    single { SecurPassRepository({ getOrNull<SecurPassStateProvider>() }, get()) }
    single { SdkService(androidContext(), CookieService(get())) }
    single<DispatcherProvider> { DefaultDispatcherProvider() }
    single { PispCaller(get(), get(), get()) }
    single<NotificationProvider> { AirshipProvider() }
    single { fr.lantabex.pulsar.sdk.datasource.push.MessagingServiceProvider(emptyList()) }
}
