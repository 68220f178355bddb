/*
 * Builds the Koin module that wires the SMS withdrawal feature: its repositories, presenters,
 * utilities, view models and a preferences wrapper. The module is created once as a private value,
 * and getSmsWithdrawalModule hands out that same instance. Repositories, presenters and utilities
 * are factories, so each injection builds a new object. The preferences wrapper is a single shared
 * by every consumer. Dependencies such as scheduler, tagManager and configuration are not declared
 * here, so another loaded module must supply them.
 */
package fr.lantabex.pulsar.smswithdrawal.configuration

import fr.lantabex.pulsar.sdk.utils.RandomManager
import fr.lantabex.pulsar.sdk.utils.extension.android.sharedPreferences
import fr.lantabex.pulsar.smswithdrawal.domain.PinCodeEncryptor
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalBapiRepository
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalPreferencesWrapper
import fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection.SmsWithdrawalAccountSelectionViewModel
import fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection.SmsWithdrawalAmountSelectionContract
import fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection.SmsWithdrawalAmountSelectionPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement.SmsWithdrawalEulaAgreementContract
import fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement.SmsWithdrawalEulaAgreementPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.creation.summary.SmsWithdrawalSummaryContract
import fr.lantabex.pulsar.smswithdrawal.ui.creation.summary.SmsWithdrawalSummaryPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.detail.SmsWithdrawalDetailContract
import fr.lantabex.pulsar.smswithdrawal.ui.detail.SmsWithdrawalDetailPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.eula.SmsWithdrawalEulaContract
import fr.lantabex.pulsar.smswithdrawal.ui.eula.SmsWithdrawalEulaPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation.SmsWithdrawalEulaValidationViewModel
import fr.lantabex.pulsar.smswithdrawal.ui.main.SmsWithDrawalMainPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.main.SmsWithdrawalMainContract
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current.SmsWithdrawalCurrentContract
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current.SmsWithdrawalCurrentPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.history.SmsWithdrawalHistoryContract
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.history.SmsWithdrawalHistoryPresenter
import fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewViewModel
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationViewModel
import fr.lantabex.pulsar.smswithdrawal.ui.unavailable.SmsWithdrawalUnavailableViewModel
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * The order of these calls does not matter, because Koin resolves each get() only when an instance
 * is requested, not when the definition is registered.
 */
private val smsWithdrawalModule: Module = module {
    loadRepositories()
    loadPresenters()
    loadUtils()
    loadViewModels()
    // A single means every consumer shares one wrapper over the same named preferences file, so
    // values one screen writes are seen by the others.
    single {
        SmsWithdrawalPreferencesWrapper(
            sharedPreferences = androidContext().sharedPreferences("SMSWITHDRAWAL_SHARED_PREFERENCES")
        )
    }
}

fun getSmsWithdrawalModule(): Module = smsWithdrawalModule

private fun Module.loadPresenters() {
    // Each definition is bound to its Contract.Presenter interface, so callers must ask for the
    // interface type rather than the concrete presenter class.
    factory<SmsWithdrawalEulaContract.Presenter> {
        SmsWithdrawalEulaPresenter(
            scheduler = get(),
            tagManager = get(),
            pulsarConfig = get()
        )
    }
    factory<SmsWithdrawalAmountSelectionContract.Presenter> {
        SmsWithdrawalAmountSelectionPresenter(
            scheduler = get(),
            tagManager = get(),
            smsWithdrawalWsBadRepository = get()
        )
    }
    factory<SmsWithdrawalSummaryContract.Presenter> {
        SmsWithdrawalSummaryPresenter(
            scheduler = get(),
            tagManager = get(),
            userPreferences = get(),
            smsWithdrawalWsBadRepository = get(),
            pulsarConfiguration = get()
        )
    }
    factory<SmsWithdrawalEulaAgreementContract.Presenter> {
        SmsWithdrawalEulaAgreementPresenter(
            scheduler = get(),
            preferences = get(),
            repository = get()
        )
    }
    factory<SmsWithdrawalMainContract.Presenter> {
        SmsWithDrawalMainPresenter(
            scheduler = get(),
            tagManager = get()
        )
    }

    factory<SmsWithdrawalCurrentContract.Presenter> {
        SmsWithdrawalCurrentPresenter(
            scheduler = get(),
            repository = get(),
            pulsarConfiguration = get()
        )
    }

    factory<SmsWithdrawalHistoryContract.Presenter> {
        SmsWithdrawalHistoryPresenter(
            scheduler = get(),
            withdrawalRepository = get()
        )
    }
    // The caller must pass the withdrawal detail with parametersOf, for example get {
    // parametersOf(detail) }. Without it, parameters[0] has nothing to read and resolution fails.
    factory<SmsWithdrawalDetailContract.Presenter> { parameters ->
        SmsWithdrawalDetailPresenter(
            scheduler = get(),
            tagManager = get(),
            withdrawalDetail = parameters[0]
        )
    }
}

private fun Module.loadRepositories() {
    // Both repositories are factories, so presenters and view models never share a repository
    // instance or any state it holds.
    factory { SmsWithdrawalWsBadRepository(apiFacade = get()) }
    factory { SmsWithdrawalBapiRepository(cashWithdrawApi = get()) }
}

private fun Module.loadViewModels() {
    // Unlike the factories above, viewModel definitions are kept for the lifetime of their owning
    // screen, so configuration changes reuse the same instance.
    viewModel {
        SmsWithdrawalOverviewViewModel(
            dispatcherProvider = get(),
            tagManager = get(),
            repository = get(),
            pulsarConfiguration = get(),
            userPreferences = get()
        )
    }
    viewModel {
        // The explicit type argument picks the PinCodeEncryptor factory from loadUtils, so each
        // view model gets its own encryptor with a fresh RandomManager.
        SmsWithdrawalPasswordCreationViewModel(
            dispatcherProvider = get(),
            repository = get(),
            encryptor = get<PinCodeEncryptor>(),
            pulsarConfiguration = get(),
            tagManager = get()
        )
    }
    // The feature status is supplied by the caller at injection time and read from the first
    // parameter slot.
    viewModel { parameters ->
        SmsWithdrawalUnavailableViewModel(
            dispatcherProvider = get(),
            tagManager = get(),
            pulsarConfiguration = get(),
            smsWithdrawalFeatureStatus = parameters[0]
        )
    }
    // The File is taken by destructuring the caller's parameters and passed on with parametersOf
    // to the fileDownloader definition. A caller therefore writes viewModel { parametersOf(file)
    // }, and the downloader is built for that specific file.
    viewModel { (file: File) ->
        SmsWithdrawalEulaValidationViewModel(
            dispatcherProvider = get(),
            pulsarConfiguration = get(),
            fileDownloader = get { parametersOf(file) },
            tagManager = get(),
            smsWithdrawalBapiRepository = get(),
            smsWithdrawalWsBadRepository = get(),
            smsWithdrawalPreferencesWrapper = get()
        )
    }
    viewModel {
        SmsWithdrawalAccountSelectionViewModel(
            dispatcherProvider = get(),
            tagManager = get(),
            pulsarConfiguration = get()
        )
    }
}

private fun Module.loadUtils() {
    // The RandomManager factory exists so that PinCodeEncryptor can resolve its randomManager
    // dependency.
    factory { RandomManager() }
    // loadResource is a bound reference to the asset manager's open, so the encryptor opens a
    // stream from the app's assets by path, taken from the Android context at creation time.
    factory {
        PinCodeEncryptor(
            config = get(),
            base64 = get(),
            randomManager = get(),
            loadResource = androidContext().assets::open
        )
    }
}
