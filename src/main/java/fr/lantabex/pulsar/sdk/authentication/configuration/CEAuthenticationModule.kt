/*
 * Declares the Koin module that wires the authentication layer, where each binding builds its
 * object from other bindings that get() resolves by type. AuthentServiceCaller is a factory, and
 * every other binding is a single that is created on first request and then shared.
 * DoubleAuthenticationManager combines the Dsp2 and WSBAD managers. SessionManager and
 * AnonymousSessionManager are both exposed as TokenProvider under separate qualifiers, and each is
 * given its own qualified OAuthManager.
 */
package fr.lantabex.pulsar.sdk.authentication.configuration

import android.content.Context
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.AnonymousSessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.AuthentServiceCaller
import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationManager
import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationStepUpManager
import fr.lantabex.pulsar.sdk.authentication.datasource.Dsp2AuthManager
import fr.lantabex.pulsar.sdk.authentication.datasource.LogoutManager
import fr.lantabex.pulsar.sdk.authentication.datasource.OAuthManager
import fr.lantabex.pulsar.sdk.authentication.datasource.PasswordEncryptor
import fr.lantabex.pulsar.sdk.authentication.datasource.PasswordEncryptorWithCertificate
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import fr.lantabex.pulsar.sdk.authentication.datasource.WebViewStepUpManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.ApikeyManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.DoubleAuthenticationManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.TokenAxWay
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WSBADAuthenticationManager
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap.SoapGenerator
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap.WSBadSoapAuthentication
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap.WsBadSoapGetGetConfigInitFunction
import fr.lantabex.pulsar.sdk.configuration.anonymousOAuthQualifier
import fr.lantabex.pulsar.sdk.configuration.anonymousTokenProviderQualifier
import fr.lantabex.pulsar.sdk.configuration.oAuthQualifier
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * [Module] de configuration des classes de données et de l'authentification.
 */
val CEAuthenticationModule = module {

    // As a factory, every request builds a new caller, so no instance is shared between the
    // classes that inject it.
    factory<AuthentServiceCaller> {
        AuthentServiceCaller(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single<AuthenticationManager> {
        // The explicit type arguments make the two delegates resolve to the Dsp2 and WSBAD
        // singletons declared further down, which are the same instances other classes receive.
        DoubleAuthenticationManager(
            get(),
            get<Dsp2AuthManager>(),
            get<WSBADAuthenticationManager>()
        )
    }

    single<PasswordEncryptor> {
        // The asset opener is passed as a function reference, so asset files are opened only when
        // the encryptor invokes it, not while the module is being built.
        PasswordEncryptorWithCertificate(get(),
            get<Context>().assets::open,
            get())
    }

    single<AuthenticationStepUpManager> {
        WebViewStepUpManager(
            get(),
            get(),
            get()
        )
    }

    single<TokenAxWay> {
        TokenAxWay(
            get(),
            get(),
            get()
        )
    }

    single<SoapGenerator> { SoapGenerator(get()) }

    single<WSBadSoapAuthentication> {
        WSBadSoapAuthentication(
            get(),
            get(),
            get(),
        )
    }

    single<WsBadSoapGetGetConfigInitFunction> {
        WsBadSoapGetGetConfigInitFunction(
            get(),
            get(),
            get()
        )
    }

    single<LogoutManager> {
        LogoutManager(
            get(),
            get(),
            get()
        )
    }

    single<Dsp2AuthManager> {
        // The brand build variant string is read from resources once, when this singleton is
        // created, and stays fixed for its lifetime.
        Dsp2AuthManager(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext().getString(R.string.brand_build_variant)
        )
    }

    single<WSBADAuthenticationManager> {
        WSBADAuthenticationManager(
            get(), get(), get(),
            get()
        )
    }

    // Both OAuthManager bindings carry qualifiers, so the third argument must name oAuthQualifier;
    // a plain get() for that type would find no unqualified definition.
    single<SessionManager> {
        SessionManager(
            get(),
            get(),
            get(oAuthQualifier()),
            get(),
            get(),
            get(),
            get()
        )
    }

    single(oAuthQualifier()) {
        OAuthManager()
    }

    // This is a second, separate OAuthManager, so the anonymous session never shares OAuth state
    // with the authenticated one.
    single(anonymousOAuthQualifier()) {
        OAuthManager()
    }

    // The cast returns the existing SessionManager singleton under this qualifier instead of
    // building a new object.
    single(tokenProviderQualifier()) {
        get<SessionManager>() as TokenProvider
    }

    // Provides AnonymousSessionManager as binding type TokenProvider
    single(anonymousTokenProviderQualifier()) {
        // The anonymous qualifier selects the separate OAuthManager declared above.
        AnonymousSessionManager(
            get<OAuthManager>(anonymousOAuthQualifier()),
            get(),
            get(),
            get()
        ) as TokenProvider
    }

    single { ApikeyManager() }
}
