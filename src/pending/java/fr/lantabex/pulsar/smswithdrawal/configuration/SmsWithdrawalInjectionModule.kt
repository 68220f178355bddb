package fr.lantabex.pulsar.smswithdrawal.configuration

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
 * Koin resolves definitions lazily when requested, so the order of these load calls does not
 * matter for dependencies between them.
 */
private val smsWithdrawalModule: Module = module {
    loadRepositories()
    loadPresenters()
    loadUtils()
    loadViewModels()
    // Single instance, so every presenter and view model asking for preferences shares one wrapper
    // over one preferences file. Changing the file name leaves values stored under the old name
    // unread.
    single {
        SmsWithdrawalPreferencesWrapper(
            sharedPreferences = androidContext().sharedPreferences("SMSWITHDRAWAL_SHARED_PREFERENCES")
        )
    }
}

/**
 * Every call returns the same Module instance built once above.
 */
fun getSmsWithdrawalModule(): Module = smsWithdrawalModule

private fun Module.loadPresenters() {
    factory<SmsWithdrawalEulaContract.Presenter> {
        SmsWithdrawalEulaPresenter(
            schedulerProvider = get(),
            tagManager = get(),
            configuration = get()
        )
    }
    factory<SmsWithdrawalAmountSelectionContract.Presenter> {
        SmsWithdrawalAmountSelectionPresenter(
            schedulerProvider = get(),
            tagManager = get(),
            smsWithdrawalRepository = get()
        )
    }
    factory<SmsWithdrawalSummaryContract.Presenter> {
        SmsWithdrawalSummaryPresenter(
            schedulerProvider = get(),
            tagManager = get(),
            preferences = get(),
            smsWithdrawalRepository = get(),
            configuration = get()
        )
    }
    factory<SmsWithdrawalEulaAgreementContract.Presenter> {
        SmsWithdrawalEulaAgreementPresenter(
            schedulerProvider = get(),
            preferences = get(),
            smsWithdrawalRepository = get()
        )
    }
    factory<SmsWithdrawalMainContract.Presenter> {
        SmsWithDrawalMainPresenter(
            schedulerProvider = get(),
            tagManager = get()
        )
    }

    factory<SmsWithdrawalCurrentContract.Presenter> {
        SmsWithdrawalCurrentPresenter(
            schedulerProvider = get(),
            smsWithdrawalRepository = get(),
            configuration = get()
        )
    }

    factory<SmsWithdrawalHistoryContract.Presenter> {
        SmsWithdrawalHistoryPresenter(
            schedulerProvider = get(),
            smsWithdrawalRepository = get()
        )
    }
    // smsWithdrawalDetail is taken from the parameters supplied at injection, not from the graph,
    // so callers must pass it with parametersOf or resolution fails.
    factory<SmsWithdrawalDetailContract.Presenter> { parameters ->
        SmsWithdrawalDetailPresenter(
            schedulerProvider = get(),
            tagManager = get(),
            smsWithdrawalDetail = parameters.get()
        )
    }
}

/**
 * Factories give each consumer a new repository, so no state is shared between screens through
 * them.
 */
private fun Module.loadRepositories() {
    factory { SmsWithdrawalWsBadRepository(smsWithdrawalApi = get()) }
    factory { SmsWithdrawalBapiRepository(cashWithDrawalApi = get()) }
}

private fun Module.loadViewModels() {
    viewModel {
        SmsWithdrawalOverviewViewModel(
            dispatcherProvider = get(),
            tagManager = get(),
            smsWithdrawalWsBadRepository = get(),
            configuration = get(),
            preferences = get()
        )
    }
    viewModel {
        // The explicit type argument pins this lookup to the PinCodeEncryptor definition in
        // loadUtils.
        SmsWithdrawalPasswordCreationViewModel(
            dispatcherProvider = get(),
            smsWithdrawalRepository = get(),
            passwordEncryptor = get<PinCodeEncryptor>(),
            configuration = get(),
            tagManager = get()
        )
    }
    // The feature status comes from the injection parameters, so the screen must pass it when
    // requesting this view model.
    viewModel { parameters ->
        SmsWithdrawalUnavailableViewModel(
            dispatcherProvider = get(),
            tagManager = get(),
            configuration = get(),
            smsWithdrawalFeatureStatus = parameters.get()
        )
    }
    // The first parameter is destructured as a File, so callers must supply it through
    // parametersOf when requesting this view model; resolving without it fails. The same file is
    // forwarded as a parameter to the fileDownloader definition.
    viewModel { (file: File) ->
        SmsWithdrawalEulaValidationViewModel(
            dispatcherProvider = get(),
            configuration = get(),
            fileDownloader = get { parametersOf(file) },
            tagManager = get(),
            smsWithdrawalRepository = get(),
            smsWithdrawalWsBadRepository = get(),
            preferences = get()
        )
    }
    viewModel {
        SmsWithdrawalAccountSelectionViewModel(
            dispatcherProvider = get(),
            tagManager = get(),
            configuration = get()
        )
    }
}

private fun Module.loadUtils() {
    // Asset streams are opened through a function reference, so the encryptor reads an asset file
    // only when it needs one.
    factory {
        PinCodeEncryptor(
            pulsarConfiguration = get(),
            base64Encoder = get(),
            randomManager = get(),
            assetsFileInputStreamProvider = androidContext().assets::open
        )
    }
}
