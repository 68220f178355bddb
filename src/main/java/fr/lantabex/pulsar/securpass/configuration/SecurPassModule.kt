/*
 * Registers the Securpass objects in a Koin module. A single definition gives one instance shared
 * by every lookup in the container. A factory definition builds a new object on each lookup, which
 * is how each screen gets its own presenter. Koin resolves each get() when a definition is first
 * asked for, not when the module loads, so a type with no definition in any loaded module fails at
 * that lookup. Definitions that call androidContext() need the Android context given to Koin at
 * start.
 */
package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.securpass.data.sdk.SecurPassActivationCodeGenerator
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassMorphoInitializer
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassPulsarSDK
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassSDK
import fr.lantabex.pulsar.securpass.domain.repository.SecurPassEnrolmentRepository
import fr.lantabex.pulsar.securpass.domain.repository.SecurpassEnrolmentRepositoryImpl
import fr.lantabex.pulsar.securpass.domain.repository.SecurPassValidationRepository
import fr.lantabex.pulsar.securpass.domain.repository.SecurPassValidationRepositoryImpl
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationUseCase
import fr.lantabex.pulsar.securpass.ui.validation.ConfirmOperationContract
import fr.lantabex.pulsar.securpass.ui.validation.ConfirmOperationPresenter
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandContract
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandPresenter
import fr.lantabex.pulsar.securpass.ui.validation.SecurPassDescriptorTranslator
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.controller.cloudcard.PinValidatorImpl
import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.securpass.ui.forgot.ForgotPinContract
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.CardEncryptionController
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.CardEncryptionControllerImpl
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCaseImpl
import fr.lantabex.pulsar.securpass.ui.card.VerifyCardContract
import fr.lantabex.pulsar.securpass.ui.card.VerifyCardPresenter
import fr.lantabex.pulsar.securpass.ui.forgot.ForgotPinPresenter
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCaseImpl
import fr.lantabex.pulsar.securpass.ui.call.ContactAdvisorContract
import fr.lantabex.pulsar.securpass.ui.call.ContactAdvisorPresenter
import fr.lantabex.pulsar.securpass.ui.interstitial.InterstitialContract
import fr.lantabex.pulsar.securpass.ui.interstitial.InterstitialPresenter
import fr.lantabex.pulsar.securpass.ui.mocksetting.MockSettingContract
import fr.lantabex.pulsar.securpass.ui.mocksetting.MockSettingPresenter
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsContract
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsPresenter
import fr.lantabex.pulsar.securpass.ui.notification.NotificationSecurpassContract
import fr.lantabex.pulsar.securpass.ui.notification.NotificationSecurpassPresenter
import fr.lantabex.pulsar.sdk.utils.notification.NotificationController
import fr.lantabex.pulsar.securpass.ui.transfer.TransferSecurpassContract
import fr.lantabex.pulsar.securpass.ui.transfer.TransferSecurpassPresenter
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.securpass.data.sdk.permission.SecurPassPermissionController
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassCancelationDelegate
import fr.lantabex.pulsar.securpass.ui.enrolment.EnrolmentContract
import fr.lantabex.pulsar.securpass.ui.enrolment.EnrolmentPresenter
import fr.lantabex.pulsar.securpass.ui.onboarding.SecurPassOnBoardingContract
import fr.lantabex.pulsar.securpass.ui.onboarding.SecurPassOnBoardingPresenter
import fr.lantabex.pulsar.securpass.ui.validation.outband.translation.SecurPassTransactionTranslator
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Securpass module's definitions, loaded by PulsarInitManager with the other modules: the
 * CloudCard SDK and what the screens get from it.
 */
fun securPassModule(): Module = module {
    // Built from the context registered with Koin; one instance serves the whole container.
    single { SecurPassMorphoInitializer(androidContext()) }
    single { SecurPassActivationCodeGenerator() }
    single { SecurPassPulsarSDK(get(), get()) }
    // Binds the SecurPassSDK interface to the SecurPassPulsarSDK single, so code asking for either
    // type gets the same instance rather than a second one.
    single<SecurPassSDK> { get<SecurPassPulsarSDK>() }
    // The four get() calls are matched to the constructor by type, so a change to its parameters
    // must be mirrored here in count and order.
    single<SecurPassEnrolmentRepository> { SecurpassEnrolmentRepositoryImpl(get(), get(), get(), get()) }
    single<SecurPassStateUseCase> { SecurPassStateUseCaseImpl(get()) }
    // Presenters are factories: each screen asking for one gets a fresh instance, so no presenter
    // state carries over between screens.
    factory<ContactAdvisorContract.Presenter> { ContactAdvisorPresenter(get(), get()) }
    factory<InterstitialContract.Presenter> { InterstitialPresenter(get(), get(), get()) }
    factory<TransferSecurpassContract.Presenter> { TransferSecurpassPresenter(get(), get(), get()) }
    factory<MockSettingContract.Presenter> { MockSettingPresenter(get(), get(), get()) }
    factory<MockSettingsContract.Presenter> { MockSettingsPresenter(get(), androidContext()) }
    // CloudCardPersistData comes from its own getInstance call rather than from Koin, so no other
    // definition can replace it; the repository built on it stays a single.
    single<SecurPassValidationRepository> { SecurPassValidationRepositoryImpl(CloudCardPersistData.getInstance(androidContext()), get()) }
    // A new PinValidatorImpl is built with each use case instead of being looked up, and the use
    // case is a factory, so neither is shared between callers.
    factory { SecurPassValidationUseCase(get(), get(), PinValidatorImpl(2, 2)) }
    factory { SecurPassDescriptorTranslator(androidContext()) }
    factory<ConfirmOperationContract.Presenter> { ConfirmOperationPresenter(get(), get(), get()) }
    factory<ConfirmOperationOutbandContract.Presenter> { ConfirmOperationOutbandPresenter(get(), get(), get()) }
    single<CardEncryptionController> { CardEncryptionControllerImpl() }
    single<SecurPassEnrolmentUseCase> { SecurPassEnrolmentUseCaseImpl(get(), get()) }
    factory<VerifyCardContract.Presenter> { VerifyCardPresenter(get(), get()) }
    // The caller must pass a ProcessContextType as a Koin parameter (parametersOf) when asking for
    // this presenter; the lookup fails without it.
    factory<ForgotPinContract.Presenter> { (processContextType: ProcessContextType) -> ForgotPinPresenter(get(), processContextType) }
    single { NotificationController(androidContext()) }
    factory<NotificationSecurpassContract.Presenter> { NotificationSecurpassPresenter(get(), get()) }
    single { SecurPassPermissionController(androidContext()) }
    // One delegate shared by every definition that gets it, so anything it holds is seen by all of
    // them.
    single { SecurPassCancelationDelegate() }
    factory { SecurPassTransactionTranslator(get()) }
    // Takes two Koin parameters, destructured in order: the caller passes the EnrolmentOriginType
    // first and the Boolean second. They fill the sixth and eighth constructor arguments, and
    // get() supplies the other seven.
    factory<EnrolmentContract.Presenter> { (enrolmentOriginType: EnrolmentOriginType, isFromOnBoarding: Boolean) ->
        EnrolmentPresenter(get(), get(), get(), get(), get(), enrolmentOriginType, get(), isFromOnBoarding, get())
    }
    factory<SecurPassOnBoardingContract.Presenter> { SecurPassOnBoardingPresenter(get(), get(), get(), get(), get(), get()) }
}
