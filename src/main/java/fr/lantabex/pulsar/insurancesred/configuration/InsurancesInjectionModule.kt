/*
 * Registers the insurances feature's objects in one Koin module: presenters, repositories, a web
 * client, mappers, a synthesis use case and helpers, each group added by an extension function on
 * Module. Definitions marked single are built once, on first request, and shared by every later
 * lookup. Factories build a new instance on each lookup, so presenters, repositories, the web
 * client and file downloaders are never shared. Each get() resolves its constructor argument from
 * the container when the instance is built, so each needed type must be defined in a loaded module
 * or that lookup fails at runtime.
 */
package fr.lantabex.pulsar.insurancesred.configuration

import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.AdditionalFeatureMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.AdditionalSuggestionMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.ContractMenuMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.ContractUniverseMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsuranceSuggestionMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesContractBapiMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesContractMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesSimulationMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesSimulatorMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesSynthesisMapper
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.SimulationUniverseMapper
import fr.lantabex.pulsar.insurancesred.domain.pega.PegaUrlBuilder
import fr.lantabex.pulsar.insurancesred.domain.repository.InsurancesBapiRepository
import fr.lantabex.pulsar.insurancesred.domain.repository.InsurancesWsBadRepository
import fr.lantabex.pulsar.insurancesred.domain.usecase.InsurancesSynthesisUseCase
import fr.lantabex.pulsar.insurancesred.ui.dea.fragment.DeaWebViewContract
import fr.lantabex.pulsar.insurancesred.ui.dea.fragment.DeaWebViewPresenter
import fr.lantabex.pulsar.insurancesred.ui.dea.webviewclient.DeaWebViewClient
import fr.lantabex.pulsar.insurancesred.ui.dea.webviewclient.DeaWebViewClientCallback
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainContract
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainPresenter
import fr.lantabex.pulsar.insurancesred.ui.main.fragment.contracts.InsurancesContractsContract
import fr.lantabex.pulsar.insurancesred.ui.main.fragment.contracts.InsurancesContractsPresenter
import fr.lantabex.pulsar.insurancesred.ui.main.fragment.simulations.InsurancesSimulationsContract
import fr.lantabex.pulsar.insurancesred.ui.main.fragment.simulations.InsurancesSimulationsPresenter
import fr.lantabex.pulsar.insurancesred.ui.redirection.RedirectionContract
import fr.lantabex.pulsar.insurancesred.ui.redirection.RedirectionPresenter
import fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsContract
import fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsPresenter
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback
import fr.lantabex.pulsar.sdkred.comm.service.InsurancesApi
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.url.UrlParser
import java.io.File
import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.ext.getFullName

/**
 * Definition order inside this block does not matter for resolution, because the get() calls run
 * only when an instance is requested, not when the module is declared.
 */
val insurancesInjectionModule = module {

    // Presenters
    presentersInjection()

    // Repositories
    repositoriesInjection()

    // WebClients
    webClientsInjection()

    // Mappers
    mappersInjection()

    // UseCases
    single {
        // As a single, the use case and its three resolved dependencies are created once and
        // shared by every caller.
        InsurancesSynthesisUseCase(
            get(),
            get(),
            get()
        )
    }

    // Helpers
    helpers()
}

/**
 * Private, so these helper definitions can only be added from this file, through the module above.
 */
private fun Module.helpers() {
    // PEGA
    single { PegaUrlBuilder(get()) }
    single { AirshipProvider() }
    // The DEA web view client's parser of addresses
    single { UrlParser() }
    // The caller must supply the target directory, e.g. get { parametersOf(dir) }; each lookup
    // yields a new downloader bound to that directory, and a lookup with no parameter fails.
    factory { (directory: File) -> FileDownloader(get(), directory) }
}

fun Module.mappersInjection() {
    // The five dependencies are resolved once, when the mapper is first requested.
    single {
        InsurancesSynthesisMapper(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single { ContractUniverseMapper(get(), get()) }
    single { InsurancesContractMapper(get()) }
    // Registered without a constructor call, so the definition returns the object itself and every
    // lookup gets that same instance.
    single { InsurancesContractBapiMapper }
    single { ContractMenuMapper }
    single { InsuranceSuggestionMapper }
    single { SimulationUniverseMapper(get(), get()) }
    single { InsurancesSimulationMapper }
    single { InsurancesSimulatorMapper }
    single { AdditionalFeatureMapper }
    single { AdditionalSuggestionMapper }
}

fun Module.presentersInjection() {
    // Bound to the contract interface, so callers must request InsurancesMainContract.Presenter
    // rather than the concrete class to match this definition.
    factory<InsurancesMainContract.Presenter> {
        InsurancesMainPresenter(
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<InsurancesContractsContract.Presenter> {
        InsurancesContractsPresenter(get(), get(), get())
    }
    factory<InsurancesSimulationsSimulatorsContract.Presenter> {
        InsurancesSimulationsSimulatorsPresenter(
            get(),
            get(),
            get()
        )
    }
    factory<InsurancesSimulationsContract.Presenter> {
        InsurancesSimulationsPresenter(
            get(),
            get(),
            get()
        )
    }
    factory<RedirectionContract.Presenter> {
        RedirectionPresenter(get(), get(), get(), get(), get(), get())
    }
    // Parameters are read by position: the first goes straight to the presenter, and the second is
    // passed on as the only parameter of the nested lookup for the third constructor argument, so
    // callers must pass at least two values in that order.
    factory<DeaWebViewContract.Presenter> { parameters ->
        DeaWebViewPresenter(
            get(),
            parameters[0],
            get { parametersOf(parameters[1]) },
            get()
        )
    }
}

fun Module.repositoriesInjection() {
    factory { InsurancesBapiRepository(get(), get()) }
    single { ContractApi(get(), get(), get()) }
    // The explicit type argument pins the first constructor argument to the InsurancesApi
    // definition.
    factory { InsurancesWsBadRepository(get<InsurancesApi>(), get()) }
}

fun Module.webClientsInjection() {
    // Parameters are matched by type, not position, so parametersOf(sslHandler, webCallback,
    // deaCallback) and the reversed order build the same client. The first value of each type is
    // used, and one object implementing several of the interfaces can fill several slots. If any
    // type is absent, the lookup throws DefinitionParameterException naming that type.
    factory { parameters ->
        DeaWebViewClient(
            get(),
            parameters.values.firstOrNull { it is SslErrorProceedHandler } as SslErrorProceedHandler?
                ?: throw DefinitionParameterException("No value found for type '${SslErrorProceedHandler::class.getFullName()}'"),
            parameters.values.firstOrNull { it is WebViewCallback } as WebViewCallback?
                ?: throw DefinitionParameterException("No value found for type '${WebViewCallback::class.getFullName()}'"),
            parameters.values.firstOrNull { it is DeaWebViewClientCallback } as DeaWebViewClientCallback?
                ?: throw DefinitionParameterException("No value found for type '${DeaWebViewClientCallback::class.getFullName()}'")
        )
    }
}
