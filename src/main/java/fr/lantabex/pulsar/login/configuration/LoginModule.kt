/*
 * Declares the login feature's Koin definitions. Definitions made with single are built once per
 * Koin container and shared by every caller. Those made with factory are built anew on each
 * request, so presenters keep no state between screens. The PISP login view model goes through
 * Koin's view model support. Each get() is resolved by type, from this module or another loaded
 * one, when its definition is first built, so a missing declaration only fails at that moment.
 */
package fr.lantabex.pulsar.login.configuration

import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.onboarding.OnBoardingUseCase
import fr.lantabex.pulsar.login.domain.quickbalance.QuickBalanceUseCase
import fr.lantabex.pulsar.login.domain.repository.EasyBalanceRepository
import fr.lantabex.pulsar.login.domain.repository.EasyBalanceRepositoryImpl
import fr.lantabex.pulsar.login.ui.quickbalance.QuickBalanceSettingsContract
import fr.lantabex.pulsar.login.ui.quickbalance.QuickBalanceSettingsPresenter
import fr.lantabex.pulsar.login.ui.quickbalance.QuickBalanceUtils
import fr.lantabex.pulsar.sdk.domain.repository.UserParameterDao
import fr.lantabex.pulsar.sdk.domain.repository.UserParameterDaoImpl
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import fr.lantabex.pulsar.sdk.utils.hash.Sha256HashEncoder
import fr.lantabex.pulsar.login.ui.login.LoginContract
import fr.lantabex.pulsar.login.ui.login.LoginPresenter
import fr.lantabex.pulsar.login.ui.login.password.ChangePasswordPresenter
import fr.lantabex.pulsar.login.ui.login.password.InputPasswordPresenter
import fr.lantabex.pulsar.login.ui.login.password.LoginPasswordContract
import fr.lantabex.pulsar.login.ui.settings.SettingsContract
import fr.lantabex.pulsar.login.ui.settings.SettingsPresenter
import fr.lantabex.pulsar.login.ui.settings.password.PasswordRenewalContract
import fr.lantabex.pulsar.login.ui.settings.password.PasswordRenewalPresenter
import fr.lantabex.pulsar.login.ui.pisp.nativepisp.LoginPispViewModel
import fr.lantabex.pulsar.login.ui.startup.StartupContract
import fr.lantabex.pulsar.login.ui.startup.StartupPresenter
import fr.lantabex.pulsar.login.ui.tpp.LoginTppContract
import fr.lantabex.pulsar.login.ui.tpp.LoginTppPresenter
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.configuration.changePasswordQualifier
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.DqeFormFillPresenter
import unnamed.DqeInfoPresenter
import unnamed.DqePhoneCheck

/**
 * The Koin definitions of the login module: one sign-in use case for the whole application, a
 * presenter for each screen.
 */
fun loginModule(): Module = module {
    single { LoginUseCase(androidContext(), get(), get(), get(), get(), get()) }
    single { OnBoardingUseCase(androidContext()) }
    single { BiometricAuthenticationManager(androidContext(), get()) }
    // Callers must pass parametersOf(initialLogin, saveIdentifier) in this order. The
    // destructuring takes the values by position, so a missing or swapped value fails when the
    // presenter is resolved.
    factory<LoginContract.Presenter> { (initialLogin: String?, saveIdentifier: Boolean) ->
        LoginPresenter(get(), get(), initialLogin, saveIdentifier)
    }
    factory<LoginPasswordContract.Presenter> { InputPasswordPresenter(get(), get()) }
    // This has the same contract as the line above and is told apart by the qualifier: an
    // unqualified request gets InputPasswordPresenter, and one with changePasswordQualifier gets
    // ChangePasswordPresenter.
    factory<LoginPasswordContract.Presenter>(changePasswordQualifier) { ChangePasswordPresenter(get(), get(), get()) }
    factory<PasswordRenewalContract.Presenter> { PasswordRenewalPresenter(get(), get(), get(), get(), get(), get()) }
    factory<SettingsContract.Presenter> { SettingsPresenter(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<StartupContract.Presenter> { StartupPresenter(get(), get(), get(), get()) }
    factory<LoginTppContract.Presenter> { LoginTppPresenter(get(), get(), get()) }
    single { InformationProvider(androidContext()) }
    // The instance is retained across configuration changes of the owner that requests it.
    viewModel { LoginPispViewModel(get(), get(), get()) }
    // The hash computer is built inline rather than resolved, so this store holds its own instance
    // that no other definition shares.
    single<UserParameterDao> { UserParameterDaoImpl(androidContext(), get(), get(), HashComputer(Sha256HashEncoder())) }
    single<EasyBalanceRepository> { EasyBalanceRepositoryImpl(get()) }
    single { QuickBalanceUseCase(get(), get(), get()) }
    factory<QuickBalanceSettingsContract.Presenter> { QuickBalanceSettingsPresenter(get(), get(), get()) }
    single { QuickBalanceUtils() }
    // The phone check is a single, while the presenters declared after it are rebuilt on every
    // request.
    single { DqePhoneCheck(get()) }
    factory { DqeInfoPresenter(get(), get()) }
    factory { DqeFormFillPresenter(get(), get()) }
}
