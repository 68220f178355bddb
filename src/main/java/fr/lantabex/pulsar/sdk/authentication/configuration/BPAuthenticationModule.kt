/*
 * Builds the Koin dependency graph for authentication, deciding how each manager is built and
 * whether it is shared or rebuilt. Most bindings are singletons, while AuthentServiceCaller is
 * created anew on each lookup. Two OAuthManager instances are kept apart by qualifiers, so the
 * WebView-based SessionManager and the AnonymousSessionManager never share OAuth state. Each plain
 * get() resolves by the expected constructor parameter type.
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
import fr.lantabex.pulsar.sdk.configuration.anonymousOAuthQualifier
import fr.lantabex.pulsar.sdk.configuration.anonymousTokenProviderQualifier
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.configuration.webViewOAuthQualifier
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val BPAuthenticationModule = module {
    single<AuthenticationStepUpManager> {
        WebViewStepUpManager(get(), get(), get())
    }

    single { LogoutManager(get(), get(), get()) }

    // As a factory, every consumer, such as Dsp2AuthManager, receives its own AuthentServiceCaller
    // instead of a shared one.
    factory { AuthentServiceCaller(get(), get(), get(), get(), get()) }

    single<AuthenticationManager> {
        // The brand build variant string is read from resources once, when this singleton is first
        // created.
        Dsp2AuthManager(
            get(), // authentServiceCaller
            get(), // pulsarConfiguration
            get(), // logoutManager
            get(), // passwordEncryptor
            get(), // securPassRepository
            get(), // schedulerProvider
            get(), // urlNormalizer
            androidContext().getString(R.string.brand_build_variant)
        )
    }

    // Both OAuthManager bindings have the same type, so the qualifier is the only thing telling
    // them apart at lookup.
    single<OAuthManager>(webViewOAuthQualifier()) { OAuthManager() }

    single<OAuthManager>(anonymousOAuthQualifier()) { OAuthManager() }

    single<SessionManager> { SessionManager(get(), get(), get(webViewOAuthQualifier()), get(), get(), get(), get()) }

    // Resolves to the existing SessionManager singleton, so the qualified TokenProvider and
    // SessionManager are one object.
    single<TokenProvider>(tokenProviderQualifier()) { get<SessionManager>() }

    single<TokenProvider>(anonymousTokenProviderQualifier()) { AnonymousSessionManager(get(anonymousOAuthQualifier()), get(), get(), get()) }

    single<PasswordEncryptor> {
        // Passing the bound AssetManager.open reference lets the encryptor open an asset file by
        // name whenever it needs one.
        PasswordEncryptorWithCertificate(
            get(), // pulsarConfiguration
            get<Context>().assets::open,
            get() // base64Encoder
        )
    }
}
