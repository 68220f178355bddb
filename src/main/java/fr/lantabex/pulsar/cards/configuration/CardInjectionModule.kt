/*
 * Declares the cards feature's Koin definitions in one module built with override = true, so its
 * bindings may replace earlier definitions of the same type. Repositories and use cases are
 * single: each is created once on first request and shared by every presenter that asks.
 * Presenters are factory, so each injection builds a new one. Constructor arguments come from
 * get(), which Koin resolves by the parameter's type. Every type a constructor needs must
 * therefore be declared here or in another loaded module, or resolution fails when the definition
 * is first requested.
 */
package fr.lantabex.pulsar.cards.configuration

import com.squareup.picasso.Picasso
import fr.lantabex.pulsar.cards.datasource.NfcState
import fr.lantabex.pulsar.cards.datasource.UserDisplayFeaturesPreferences
import fr.lantabex.pulsar.cards.domain.repository.card.CardBapiRepository
import fr.lantabex.pulsar.cards.domain.repository.card.CardRepository
import fr.lantabex.pulsar.cards.domain.repository.fraudalert.CardFraudAlertRepository
import fr.lantabex.pulsar.cards.domain.repository.mobpay.MobPayBapiRepository
import fr.lantabex.pulsar.cards.domain.repository.mobpay.MobPayRepository
import fr.lantabex.pulsar.cards.domain.usecase.CardDataProvider
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingInteractor
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageInteractor
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertInteractor
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayInteractor
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.cards.ui.blocking.CardBlockingContract
import fr.lantabex.pulsar.cards.ui.blocking.CardBlockingPresenter
import fr.lantabex.pulsar.cards.ui.blocking.CardBlockingRouter
import fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm.CardBlockingConfirmContract
import fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm.CardBlockingConfirmPresenter
import fr.lantabex.pulsar.cards.ui.blocking.blocking.reason.CardBlockingReasonContract
import fr.lantabex.pulsar.cards.ui.blocking.blocking.reason.CardBlockingReasonPresenter
import fr.lantabex.pulsar.cards.ui.blocking.blocking.result.CardBlockingResultContract
import fr.lantabex.pulsar.cards.ui.blocking.blocking.result.CardBlockingResultPresenter
import fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval.CardDoubtRemovalContract
import fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval.CardDoubtRemovalPresenter
import fr.lantabex.pulsar.cards.ui.fraudalert.info.CardFraudAlertInfoContract
import fr.lantabex.pulsar.cards.ui.fraudalert.info.CardFraudAlertInfoPresenter
import fr.lantabex.pulsar.cards.ui.fraudalert.list.CardFraudAlertListContract
import fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention.CardPhishingPreventionContract
import fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention.CardPhishingPreventionPresenter
import fr.lantabex.pulsar.cards.ui.fraudalert.signal.CardFraudSignalContract
import fr.lantabex.pulsar.cards.ui.fraudalert.signal.CardFraudSignalPresenter
import fr.lantabex.pulsar.cards.ui.fraudalert.list.CardFraudAlertListPresenter
import fr.lantabex.pulsar.cards.ui.insurance.CardInsuranceContract
import fr.lantabex.pulsar.cards.ui.insurance.CardInsurancePresenter
import fr.lantabex.pulsar.cards.ui.manage.CardManageContract
import fr.lantabex.pulsar.cards.ui.manage.CardManagePresenter
import fr.lantabex.pulsar.cards.ui.manage.carousel.CardCarouselItemContract
import fr.lantabex.pulsar.cards.ui.manage.carousel.CardCarouselItemPresenter
import fr.lantabex.pulsar.cards.ui.manage.error.wrongid.CardWrongIdCardContract
import fr.lantabex.pulsar.cards.ui.manage.error.wrongid.CardWrongIdCardPresenter
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuProvider
import fr.lantabex.pulsar.cards.ui.manage.menu.menu.CardMenuContract
import fr.lantabex.pulsar.cards.ui.manage.menu.menu.CardMenuPresenter
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayContract
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayPresenter
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayRouter
import fr.lantabex.pulsar.cards.ui.mobpay.eula.MobPayEulaContract
import fr.lantabex.pulsar.cards.ui.mobpay.eula.MobPayEulaPresenter
import fr.lantabex.pulsar.cards.ui.mobpay.onboarding.MobPayOnboardingContract
import fr.lantabex.pulsar.cards.ui.mobpay.onboarding.MobPayOnboardingPresenter
import fr.lantabex.pulsar.cards.ui.mobpay.phone.change.MobPayPhoneChangeContract
import fr.lantabex.pulsar.cards.ui.mobpay.phone.change.MobPayPhoneChangePresenter
import fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation.MobPayPhoneConfirmationContract
import fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation.MobPayPhoneConfirmationPresenter
import fr.lantabex.pulsar.cards.ui.mobpay.selection.MobPaySelectionContract
import fr.lantabex.pulsar.cards.ui.mobpay.selection.MobPaySelectionPresenter
import fr.lantabex.pulsar.cards.ui.mobpay.success.MobPaySuccessContract
import fr.lantabex.pulsar.cards.ui.mobpay.success.MobPaySuccessPresenter
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalanceContract
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalancePresenter
import fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm.ThresholdsIncreaseConfirmContract
import fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm.ThresholdsIncreaseConfirmPresenter
import fr.lantabex.pulsar.cards.ui.thresholds.increase.delay.ThresholdsSecurityDelayContract
import fr.lantabex.pulsar.cards.ui.thresholds.increase.delay.ThresholdsSecurityDelayPresenter
import fr.lantabex.pulsar.sdk.utils.DateManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The cards module's definitions, which PulsarInitManager hands to PulsarSDK.loadModules: the
 * repositories, the use cases the cards screens share (one each), and a presenter per screen.
 */
fun cardModule(): Module = module(override = true) {
    // Only the interface type is bound, so code asking for CardRepository gets this shared
    // instance, while asking for CardBapiRepository itself finds no definition.
    single<CardRepository> { CardBapiRepository(get(), get(), get()) }
    single<MobPayRepository> { MobPayBapiRepository(get(), get(), get()) }
    single { CardFraudAlertRepository(get(), get()) }
    // androidContext() needs Koin to have been started with an Android context; otherwise it
    // throws when this definition is first resolved.
    single { NfcState(androidContext()) }
    // One Picasso instance serves every class that gets Picasso from Koin, so its memory cache is
    // shared between them.
    single { Picasso.Builder(androidContext()).build() }

    // Being single, every definition that gets CardDataProvider receives the same instance, so
    // anything it holds is shared across the cards screens.
    single { CardDataProvider() }
    single<CardManageUseCase> { CardManageInteractor(get(), get(), get()) }
    // The blocking and fraud-alert interactors each take one dependency, and as singles they are
    // shared by all the blocking and fraud-alert presenters.
    single<CardBlockingUseCase> { CardBlockingInteractor(get()) }
    single<MobPayUseCase> { MobPayInteractor(get(), get(), get()) }
    single<CardFraudAlertUseCase> { CardFraudAlertInteractor(get()) }

    // Each injection builds a new presenter, so a presenter's state ends with its screen, and two
    // screens of the same kind never share one.
    factory<CardManageContract.Presenter> { CardManagePresenter(get(), get()) }
    factory<CardCarouselItemContract.Presenter> { CardCarouselItemPresenter(get(), get()) }
    factory<CardWrongIdCardContract.Presenter> { CardWrongIdCardPresenter(get()) }
    factory { CardMenuProvider(get(), get(), get()) }
    // DateManager and UserDisplayFeaturesPreferences are built directly here, so each
    // CardMenuPresenter gets its own instances rather than shared ones. Each get() stands in for
    // the constructor parameter at its position and is resolved by that parameter's type.
    factory<CardMenuContract.Presenter> {
        CardMenuPresenter(get(), get(), DateManager(), get(), UserDisplayFeaturesPreferences(androidContext()), get())
    }

    // CardBlockingRouter is created for each presenter and takes its own dependency through get(),
    // so the router lives and ends with its presenter.
    factory<CardBlockingContract.Presenter> { CardBlockingPresenter(get(), get(), CardBlockingRouter(get())) }
    factory<CardBlockingReasonContract.Presenter> { CardBlockingReasonPresenter(get(), get()) }
    factory<CardBlockingConfirmContract.Presenter> { CardBlockingConfirmPresenter(get(), get(), get()) }
    factory<CardBlockingResultContract.Presenter> { CardBlockingResultPresenter(get(), get(), get()) }

    // The caller must pass cardId and isCompanionCard, in this order, through parametersOf when
    // injecting, for example parametersOf("123", true). Without them, the destructuring fails at
    // resolution.
    factory<ThresholdsBalanceContract.Presenter> { (cardId: String, isCompanionCard: Boolean) ->
        ThresholdsBalancePresenter(get(), get(), get(), get(), cardId, isCompanionCard)
    }
    factory<ThresholdsIncreaseConfirmContract.Presenter> { ThresholdsIncreaseConfirmPresenter(get(), get()) }
    factory<ThresholdsSecurityDelayContract.Presenter> { ThresholdsSecurityDelayPresenter(get()) }

    factory<CardDoubtRemovalContract.Presenter> { CardDoubtRemovalPresenter(get(), get(), get()) }
    factory<CardFraudAlertListContract.Presenter> { CardFraudAlertListPresenter(get(), get()) }
    factory<CardFraudAlertInfoContract.Presenter> { CardFraudAlertInfoPresenter(get(), get()) }
    factory<CardFraudSignalContract.Presenter> { CardFraudSignalPresenter(get(), get()) }
    // As in the card menu definition, the preferences object is built per presenter here rather
    // than taken from Koin.
    factory<CardPhishingPreventionContract.Presenter> { CardPhishingPreventionPresenter(get(), UserDisplayFeaturesPreferences(androidContext())) }

    factory<CardInsuranceContract.Presenter> { CardInsurancePresenter(get(), get(), get()) }

    // MobPayRouter, like the blocking router, is created anew for each MobPayPresenter.
    factory<MobPayContract.Presenter> { MobPayPresenter(get(), get(), MobPayRouter(get())) }
    factory<MobPayOnboardingContract.Presenter> { MobPayOnboardingPresenter(get(), get()) }
    factory<MobPayEulaContract.Presenter> { MobPayEulaPresenter(get(), get(), get()) }
    factory<MobPaySelectionContract.Presenter> { MobPaySelectionPresenter(get(), get(), get()) }
    factory<MobPayPhoneConfirmationContract.Presenter> { MobPayPhoneConfirmationPresenter(get(), get(), get()) }
    factory<MobPayPhoneChangeContract.Presenter> { MobPayPhoneChangePresenter(get(), get()) }
    factory<MobPaySuccessContract.Presenter> { MobPaySuccessPresenter(get(), get()) }
}
