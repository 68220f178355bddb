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
import java.io.File
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val edocumentsInjectionModule = module {
    presentersInjection()
    repositoriesInjection()
    useCasesInjection()
    viewModels()
}

/**
 * Presenters are factories, so each resolution builds a new presenter; none is shared between
 * screens.
 */
fun Module.presentersInjection() {
    // Callers must pass parametersOf(repository, Boolean, Int, use case) in exactly this order,
    // because Koin destructures the parameters by position. The use case given here is passed as
    // edocumentsPersonUseCase, while documentsPersonUseCase still comes from the graph.
    factory<EdocumentsFilesContract.Presenter> { (edocumentsFilesRepository: EdocumentsFilesRepositoryImpl, isIntermediaryInsurance: Boolean, idxProduct: Int, useCase: EdocumentsPersonUseCase) ->
        DocumentsMainPresenter(
            scheduler = get(),
            configuration = get(),
            documentsWsBadRepository = get(),
            physicalBapiRepository = get(),
            cookieContract = get(),
            tagManager = get(),
            documentsPersonUseCase = get(),
            edocumentsFilesRepositoryImpl = edocumentsFilesRepository,
            isIntermediaryInsurance = isIntermediaryInsurance,
            idxProduct = idxProduct,
            edocumentsPersonUseCase = useCase
        )
    }
    factory<RibIbanMainContract.Presenter> {
        RibIbanMainPresenter(
            scheduler = get(),
            synthesisAccountBapiRepository = get(),
        )
    }
    factory<PersonsToSubscribeSelectionContract.Presenter> {
        PersonsToSubscribeSelectionPresenter(
            scheduler = get(),
            tagManager = get(),
            documentsPersonUseCase = get()
        )
    }
    // The File must be supplied by the caller. It is forwarded through parametersOf to the file
    // downloader definition, so that definition receives the same file.
    factory<DocumentsTermsContract.Presenter> { (file: File) ->
        DocumentsTermsPresenter(
            scheduler = get(),
            configuration = get(),
            documentsWsBadRepository = get(),
            fileDownloader = get { parametersOf(file) },
            tagManager = get(),
            documentsPersonUseCase = get()
        )
    }
    factory<DocumentsSettingsContract.Presenter> {
        DocumentsSettingsPresenter(
            scheduler = get(),
            documentsWsBadRepository = get(),
            configuration = get(),
            tagManager = get(),
            documentsPersonUseCase = get()
        )
    }
    factory<ContractsSettingsContract.Presenter> {
        ContractsSettingsPresenter(
            scheduler = get(),
            tagManager = get(),
            eDocPersonUseCase = get(),
        )
    }
}

fun Module.repositoriesInjection() {
    // Each repository is a single, so all presenters share one instance per Koin container.
    single {
        ContractsWsBadRepository(
            eDocumentsApi = get(),
            contractsApi = get()
        )
    }
    single {
        DocumentsWsBadRepository(
            eDocumentsApi = get(),
            documentsApi = get(),
            insurancesApi = get()
        )
    }
    single {
        EDocPhysicalBapiRepository(
            authenticatedUserApi = get(),
            physicalPersonApi = get(),
            configuration = get(),
            hashComputer = get()
        )
    }
}

/**
 * Both use cases are singles, so every presenter that resolves one shares the same instance and
 * whatever state it holds.
 */
fun Module.useCasesInjection() {
    single { EdocumentsPersonUseCase() }
    single { DocumentsPersonUseCase() }
}

fun Module.viewModels() {
    // This is a factory, so every request gets a new view model instance.
    factory {
        EdocumentsHubViewModel(
            dispatcherProvider = get(),
            configuration = get(),
        )
    }
}
