/*
 * Builds the Koin module that wires this variant's implementations into the dependency graph: a
 * WsBad datasource with its own header builder and SSO provider, a subscription repository, a
 * keep-alive caller, a configuration helper, a SAX parser, a SOAP generator and a set of API
 * singletons. Each entry is a single, so it is created once, when first resolved. Constructor
 * arguments come from get(), and some are picked by qualifier so that the datasource and APIs
 * receive these exact WsBad instances.
 */
package fr.lantabex.pulsar.sdkred.configuration

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.sdk.domain.mapper.JacksonObjectMapper
import fr.lantabex.pulsar.comm.bapi.services.cashwithdraw.CashWithdrawApi
import fr.lantabex.pulsar.sdk.configuration.bapiDatasourceQualifier
import fr.lantabex.pulsar.sdk.configuration.okHttpClientQualifier
import fr.lantabex.pulsar.sdk.datasource.LegacySsoProvider
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveCaller
import fr.lantabex.pulsar.sdk.domain.repository.subscription.SubscriptionInsurancesRepository
import fr.lantabex.pulsar.sdkred.comm.service.ContractsApi
import fr.lantabex.pulsar.sdkred.comm.service.DocumentsApi
import fr.lantabex.pulsar.sdkred.comm.service.EdocumentsApi
import fr.lantabex.pulsar.sdkred.comm.service.InsurancesApi
import fr.lantabex.pulsar.sdkred.comm.service.InternationalOptionApi
import fr.lantabex.pulsar.sdkred.comm.service.MsiApi
import fr.lantabex.pulsar.sdkred.comm.service.SmsWithdrawalApi
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadHeaderBuilder
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadSsoProvider
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapGenerator
import fr.lantabex.pulsar.sdkred.domain.repository.SubscriptionInsurancesRedRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import javax.xml.parsers.SAXParserFactory

/**
 * The helper extensions only register definitions on this Module, and Koin resolves get() calls
 * when an instance is created. So their order here does not change what gets injected, as long as
 * the whole module is loaded before anything is resolved.
 */
val sdkRedInjectionModule = module {

    /***** Datasources injection *****/
    datasourcesInjection()

    /***** HeaderBuilders injection *****/
    headerBuildersInjection()

    /***** LegacySsoProviders injection *****/
    single { WsBadSsoProvider(get(), get(), get(), get()) } bind LegacySsoProvider::class

    /***** Repositories injection *****/
    single<SubscriptionInsurancesRepository> { SubscriptionInsurancesRedRepository() }

    /***** KeepAliveCaller injection *****/
    single<KeepAliveCaller> { fr.lantabex.pulsar.sdkred.comm.KeepAliveCaller(get(), get(), get()) }

    /***** LegacyConfigurationHelper injection *****/
    single<fr.lantabex.pulsar.sdk.configuration.LegacyConfigurationHelper> { LegacyConfigurationHelper() }

    /***** SAXParser injection *****/
    single { SAXParserFactory.newInstance().newSAXParser() }

    /***** SoapGenerator injection: it reads the SOAP answers, so with an XML mapper *****/
    single {
        // The XmlMapper is built inline and is not registered, so the SOAP generator is the only
        // user of it. With FAIL_ON_UNKNOWN_PROPERTIES off, extra elements in a reply are skipped
        // instead of making deserialization throw.
        SoapGenerator(get(okHttpClientQualifier), JacksonObjectMapper(XmlMapper().registerKotlinModule()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
    }

    /***** Apis injection *****/
    apisInjection()
}

/**
 * Datasources injection into the DI graph
 */
fun Module.datasourcesInjection() {
    // Registered under a qualifier so that the APIs below can ask for this datasource by name with
    // get(wsBadDatasourceQualifier).
    single<WsBadDataSource>(wsBadDatasourceQualifier) {
        // objectMapper = get() resolves an unqualified mapper defined elsewhere. It cannot be the
        // XML mapper built for SoapGenerator.
        WsBadDataSource(
            configuration = get(),
            httpClient = get(okHttpClientQualifier),
            objectMapper = get(),
            headerBuilder = get(wsBadHeaderBuilderQualifier),
            ssoProvider = get()
        )
    }
}

/**
 * HeaderBuilders injection into the DI graph
 */
fun Module.headerBuildersInjection() {
    // Qualified so that the datasource receives this WsBad header builder, and not whichever
    // HeaderBuilder an unqualified lookup would give.
    single<HeaderBuilder>(wsBadHeaderBuilderQualifier) {
        WsBadHeaderBuilder(
            ssoProvider = get()
        )
    }
}

/**
 * Apis injection into the DI graph
 */
fun Module.apisInjection() {
    // MsiApi and the six APIs after it share the one WsBadDataSource singleton. cacheManager and
    // router are resolved from definitions outside this module.
    single {
        MsiApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    single {
        EdocumentsApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    single {
        DocumentsApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    single {
        ContractsApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    single {
        InsurancesApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    single {
        SmsWithdrawalApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    single {
        InternationalOptionApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(wsBadDatasourceQualifier)
        )
    }

    // This API is the only one that takes the datasource named by bapiDatasourceQualifier from the
    // sdk configuration, not the WsBad one.
    single{
        CashWithdrawApi(
            cacheManager = get(),
            router = get(),
            dataSource = get(bapiDatasourceQualifier)
        )
    }
}
