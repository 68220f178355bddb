/*
 * Koin dependency definitions for the e-documents feature: presenters, repositories, network APIs,
 * use cases and the hub view model. The module block runs four extension functions on Module, and
 * each adds its own definitions. Koin resolves each get() by type only when an instance is
 * requested, so the order of these definitions does not matter. Presenters and the view model are
 * factories, giving a new instance per request. APIs, repositories and use cases are singles,
 * shared by every consumer in the container.
 */
package fr.lantabex.pulsar.edocumentsred.configuration

import fr.lantabex.pulsar.edocumentsred.domain.DocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.EdocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.repository.ContractsWsBadRepository
import fr.lantabex.pulsar.edocumentsred.domain.repository.DocumentsWsBadRepository
import fr.lantabex.pulsar.edocumentsred.domain.repository.EDocPhysicalBapiRepository
import fr.lantabex.pulsar.edocumentsred.domain.repository.EdocumentsFilesRepositoryImpl
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.ContractsSettingsContract
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.ContractsSettingsPresenter
import fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection.PersonsToSubscribeSelectionContract
import fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection.PersonsToSubscribeSelectionPresenter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.DocumentsSettingsContract
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.DocumentsSettingsPresenter
import fr.lantabex.pulsar.edocumentsred.ui.documents.terms.DocumentsTermsContract
import fr.lantabex.pulsar.edocumentsred.ui.documents.terms.DocumentsTermsPresenter
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.EdocumentsFilesContract
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents.DocumentsMainPresenter
import fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentsHubViewModel
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainContract
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainPresenter
import fr.lantabex.pulsar.comm.bapi.cookie.CookieContract
import fr.lantabex.pulsar.comm.bapi.services.physicalperson.PhysicalPersonApi
import fr.lantabex.pulsar.comm.bapi.services.user.AuthenticatedUserApi
import fr.lantabex.pulsar.comm.cache.DiskCacheManager
import fr.lantabex.pulsar.sdk.datasource.bapi.cookie.WebCookieHandler
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import fr.lantabex.pulsar.sdk.utils.hash.Sha256HashEncoder
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val edocumentsInjectionModule = module {
    presentersInjection()
    repositoriesInjection()
    useCasesInjection()
    viewModels()
}

fun Module.presentersInjection() {
    // The four runtime values are destructured by position, so the caller must pass
    // parametersOf(repository, Boolean, Int, use case) in exactly that order. personUseCase comes
    // from the container, while eDocumentsPersonUseCase is the instance the caller passes in.
    factory<EdocumentsFilesContract.Presenter> { (edocumentsFilesRepository: EdocumentsFilesRepositoryImpl, isIntermediaryInsurance: Boolean, idxProduct: Int, useCase: EdocumentsPersonUseCase) ->
        DocumentsMainPresenter(
            scheduler = get(),
            pulsarConfiguration = get(),
            repository = get(),
            profileRepository = get(),
            cookieManager = get(),
            tagManager = get(),
            personUseCase = get(),
            eDocumentsFilesRepository = edocumentsFilesRepository,
            hasInsurancesUniverse = isIntermediaryInsurance,
            edocumentInformationTileIcon = idxProduct,
            eDocumentsPersonUseCase = useCase
        )
    }
    // Takes no runtime parameters, so it can be resolved with a plain get() or inject().
    factory<RibIbanMainContract.Presenter> {
        RibIbanMainPresenter(
            scheduler = get(),
            repository = get(),
        )
    }
    factory<PersonsToSubscribeSelectionContract.Presenter> {
        PersonsToSubscribeSelectionPresenter(
            scheduler = get(),
            tagManager = get(),
            personUseCase = get()
        )
    }
    // The caller's File is forwarded through parametersOf, so the fileDownloader definition is
    // built with that same File rather than a default one.
    factory<DocumentsTermsContract.Presenter> { (file: File) ->
        DocumentsTermsPresenter(
            scheduler = get(),
            pulsarConfig = get(),
            repository = get(),
            fileDownloader = get { parametersOf(file) },
            tagManager = get(),
            personUseCase = get()
        )
    }
    factory<DocumentsSettingsContract.Presenter> {
        DocumentsSettingsPresenter(
            scheduler = get(),
            repository = get(),
            pulsarConfig = get(),
            tagManager = get(),
            personUseCase = get()
        )
    }
    // Needs only a scheduler, so it can be requested without any parameters.
    factory { unnamed.PersonsToSubscribeSelectionPresenter(scheduler = get()) }
    // androidContext() only works when Koin was started with an Android context; otherwise
    // resolving this presenter fails.
    factory { unnamed.EdocumentsMainPresenter(scheduler = get(), config = get(), tagManager = get(), context = androidContext()) }
    // The persons, the document and the directory of the terms, in this order (Koin reads them by position).
    factory { (persons: List<unnamed.Person>, selectedDocument: String?, cacheDir: File) ->
        unnamed.DocumentsSubscriptionPresenter(
            scheduler = get(),
            pulsarConfig = get(),
            repository = get(),
            fileDownloader = get { parametersOf(cacheDir) },
            persons = persons,
            selectedDocument = selectedDocument
        )
    }
    // Like the other settings presenters, it shares the singleton person use case through get().
    factory<ContractsSettingsContract.Presenter> {
        ContractsSettingsPresenter(
            scheduler = get(),
            tagManager = get(),
            personUseCase = get(),
        )
    }
}

fun Module.repositoriesInjection() {
    // What the presenters, the hub and the repositories below use that no other module provides.
    single<CookieContract> { WebCookieHandler(get()) }
    // One SHA-256 HashComputer is shared, so every consumer that resolves HashComputer, such as
    // the repository below, gets this same instance.
    single { HashComputer(Sha256HashEncoder()) }
    single { PhysicalPersonApi(get(), get(), get()) }
    // The DiskCacheManager is built inline over the app cache directory and is never registered,
    // so this API keeps the only reference to it.
    single { AuthenticatedUserApi(get(), DiskCacheManager(androidContext().cacheDir, get()), get(), get()) }
    // Both facades are resolved by type when the repository is first requested, and are not
    // declared in this module.
    single {
        ContractsWsBadRepository(
            edocumentsApiFacade = get(),
            contractsApiFacade = get()
        )
    }
    single {
        DocumentsWsBadRepository(
            edocumentsApiFacade = get(),
            documentApiFacade = get(),
            insurancesApiFacade = get()
        )
    }
    // HashComputer is available from the single above. The user and person APIs can come from the
    // singles declared in this function.
    single {
        EDocPhysicalBapiRepository(
            userApi = get(),
            physicalPersonApi = get(),
            configuration = get(),
            hashComputer = get()
        )
    }
}

fun Module.useCasesInjection() {
    // These singles have no dependencies, so one instance of each is shared by every presenter
    // that resolves it. Any state they hold is therefore visible across screens.
    single { EdocumentsPersonUseCase() }
    single { DocumentsPersonUseCase() }
}

fun Module.viewModels() {
    // It is declared as a factory rather than a Koin viewModel definition, so each get() returns a
    // new instance that Koin does not scope to a ViewModelStore.
    factory {
        EdocumentsHubViewModel(
            dispatcherProvider = get(),
            config = get(),
        )
    }
}
