package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.securpass.data.sdk.SecurPassActivationCodeGenerator
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassMorphoInitializer
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassPulsarSDK
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassSDK
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Securpass module's definitions, loaded by PulsarInitManager with the other modules: the
 * CloudCard SDK and what the screens get from it.
 */
fun securPassModule(): Module = module {
    single { SecurPassMorphoInitializer(androidContext()) }
    single { SecurPassActivationCodeGenerator() }
    single<SecurPassSDK> { SecurPassPulsarSDK(get(), get()) }
}
