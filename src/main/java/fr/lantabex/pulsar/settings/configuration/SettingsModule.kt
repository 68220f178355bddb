/*
 * Registers the settings screens' objects with Koin. Each get() is resolved by type when the
 * object is requested, so a type missing from every loaded module fails only at that moment.
 */
package fr.lantabex.pulsar.settings.configuration

import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.comm.bapi.services.payepi.PayEpiApi
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.onboarding.OnBoardingUseCase
import fr.lantabex.pulsar.login.domain.onboarding.steps.BiometryOnBoarding
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.settings.ui.accounts.menu.AccountsMenuViewModel
import fr.lantabex.pulsar.settings.ui.accounts.sort.TransactionSortViewModel
import fr.lantabex.pulsar.settings.ui.main.MenuBuilder
import fr.lantabex.pulsar.settings.ui.main.SettingsContract
import fr.lantabex.pulsar.settings.ui.main.SettingsPresenter
import fr.lantabex.pulsar.transfer.domain.repository.PayEpiBapiRepository
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The settings module's definitions, loaded by PulsarInitManager with the other modules.
 */
fun settingsModule(): Module = module {
    // factory builds a new instance at every injection.
    factory { AdvancedBankingUseCase(get()) }
    factory { SynthesisHelper(get()) }
    factory { DiscreetModeUseCase(get()) }
    // LoginUserManager and BiometryOnBoarding are served by whatever LoginUseCase and
    // OnBoardingUseCase resolve to, exposed under these types.
    factory<LoginUserManager> { get<LoginUseCase>() }
    factory<BiometryOnBoarding> { get<OnBoardingUseCase>() }
    factory { MenuBuilder(get(), get()) }
    // The repository and its API are built inline, so each use case gets its own pair, reachable
    // nowhere else.
    factory { WeroEnrollmentUseCase(get(), PayEpiBapiRepository(PayEpiApi(get(), get(), get())), get()) }
    factory<SettingsContract.Presenter> {
        // Fourteen arguments, each resolved by its parameter type and matched to the
        // constructor's.
        SettingsPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // viewModel keeps one instance per owning screen across configuration changes.
    viewModel { AccountsMenuViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { TransactionSortViewModel(get(), get()) }
}
