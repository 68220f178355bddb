/*
 * Registers with Koin the coach screens' repositories, the cards-choice use case and the
 * presenters of two notification screens. Koin builds each one from dependencies it resolves by
 * type through get().
 */
package fr.lantabex.pulsar.coach.configuration

import fr.lantabex.pulsar.coach.domain.repository.CoachCardNotificationRepository
import fr.lantabex.pulsar.coach.domain.repository.CoachNotificationRepository
import fr.lantabex.pulsar.coach.domain.usecase.notifications.CoachNotificationsCardsChoiceUseCase
import fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice.CoachNotificationsCardsForNonEuroInEEEChoiceContract
import fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice.CoachNotificationsCardsForNonEuroInEEEChoicePresenter
import fr.lantabex.pulsar.coach.ui.notifications.main.CoachNotificationsMainContract
import fr.lantabex.pulsar.coach.ui.notifications.main.CoachNotificationsMainPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The coach module's definitions, loaded by PulsarInitManager with the other modules: the coach
 * routes' repositories and the presenters of its notification screens.
 */
fun coachModule(): Module = module {
    // single: one repository instance, built on first request and shared across the Koin context.
    single { CoachNotificationRepository(get()) }
    single { CoachCardNotificationRepository(get()) }
    factory { CoachNotificationsCardsChoiceUseCase() }
    // factory: a new presenter on every request, registered under its contract interface so that
    // screens inject the contract type.
    factory<CoachNotificationsMainContract.Presenter> { CoachNotificationsMainPresenter(get(), get(), get()) }
    factory<CoachNotificationsCardsForNonEuroInEEEChoiceContract.Presenter> {
        CoachNotificationsCardsForNonEuroInEEEChoicePresenter(get(), get(), get(), get())
    }
}
