package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassStateProvider
import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDao
import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDaoImpl
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.domain.mapper.JacksonObjectMapper
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.utils.AndroidBase64Encoder
import fr.lantabex.pulsar.sdk.utils.Base64Encoder
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's own definitions: the configuration, JSON, caches, session keep-alive, navigation,
 * event dispatcher and Securpass state.
 */
internal fun pulsarCoreModule(configuration: PulsarConfiguration, interceptor: Interceptor?): Module = module {
    single { configuration }
    single<ObjectMapperWrapper> { JacksonObjectMapper() }
    single<Base64Encoder> { AndroidBase64Encoder }
    single { UrlNormalizer() }
    single { fr.lantabex.pulsar.comm.cache.CacheManager() }
    single { KeepAliveManager() }
    single { NavigationRouter(get()) }
    single { EventDispatcher() }
    single<SecurPassDao> { SecurPassDaoImpl(androidContext(), get(), get()) }
    single { SecurPassRepository({ getOrNull<SecurPassStateProvider>() }, get()) }
}
