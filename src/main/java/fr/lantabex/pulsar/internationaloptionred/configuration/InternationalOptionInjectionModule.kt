/*
 * Registers the international option classes in a Koin module. It declares one shared repository,
 * one shared use case, and presenters that are built fresh on each request. Each get() fills a
 * constructor argument by looking up another registered definition of the expected type. Koin runs
 * these lookups when an instance is requested, not when the module loads, so the three groups can
 * be declared in any order.
 */
package fr.lantabex.pulsar.internationaloptionred.configuration

import fr.lantabex.pulsar.internationaloptionred.domain.repository.InternationalOptionWsBadRepository
import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.internationaloptionred.ui.accountselection.InternationalOptionAccountSelectionContract
import fr.lantabex.pulsar.internationaloptionred.ui.accountselection.InternationalOptionAccountSelectionPresenter
import fr.lantabex.pulsar.internationaloptionred.ui.choice.InternationalOptionChoiceContract
import fr.lantabex.pulsar.internationaloptionred.ui.choice.InternationalOptionChoicePresenter
import fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary.InternationalOptionConsumptionSummaryContract
import fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary.InternationalOptionConsumptionSummaryPresenter
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainContract
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainPresenter
import fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed.InternationalOptionUnsubscribedContract
import fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed.InternationalOptionUnsubscribedPresenter
import fr.lantabex.pulsar.internationaloptionred.ui.subscription.InternationalOptionSubscriptionContract
import fr.lantabex.pulsar.internationaloptionred.ui.subscription.InternationalOptionSubscriptionPresenter
import java.time.LocalDate
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module qui repertorie et construit les classes de l'option international
 */
val internationalOptionModule = module {
    // The repository and use case are singletons, so every consumer that receives them through
    // get() shares one instance for the container's lifetime.
    injectRepository()
    injectPresenters()
    injectUseCases()
}

/**
 * Méthode pour injecter les présenters
 */
fun Module.injectPresenters() {
    declarePresenters()
}

/**
 * Méthode pour injecter les repositories
 */
fun Module.injectRepository() {
    declareRepository()
}

/**
 * Méthode pour injecter les usecases
 */
fun Module.injectUseCases() {
    declareUseCases()
}

/**
 * Déclare les presenters du module
 */
private fun Module.declarePresenters() {
    // factory builds a new presenter on each injection, so no two screens share presenter state.
    factory<InternationalOptionMainContract.Presenter> { InternationalOptionMainPresenter(get(), get()) }
    factory<InternationalOptionUnsubscribedContract.Presenter> { InternationalOptionUnsubscribedPresenter(get(), get(), get()) }
    // parameters[0] is taken by position from the values given at the injection site.
    // LocalDate::now passes the function itself, so the presenter reads the current date each time
    // it calls it.
    factory<InternationalOptionConsumptionSummaryContract.Presenter> { parameters -> InternationalOptionConsumptionSummaryPresenter(get(), get(), get(), parameters[0], LocalDate::now) }
    factory<InternationalOptionAccountSelectionContract.Presenter> { parameters -> InternationalOptionAccountSelectionPresenter(get(), get(), get(), parameters[0]) }
    // Both caller values are matched by position only, so they must be supplied in constructor
    // order.
    factory<InternationalOptionChoiceContract.Presenter> { parameters -> InternationalOptionChoicePresenter(get(), get(), get(), parameters[0], parameters[1]) }
    // Three caller values here, again matched by position.
    factory<InternationalOptionSubscriptionContract.Presenter> { parameters -> InternationalOptionSubscriptionPresenter(get(), get(), get(), parameters[0], parameters[1], parameters[2]) }
}

/**
 * Déclare les repository du module
 */
private fun Module.declareRepository() {
    // get() needs a registered definition of the constructor's argument type, either here or in
    // another loaded module.
    single { InternationalOptionWsBadRepository(get()) }
}

/**
 * Déclare les usecases du module
 */
private fun Module.declareUseCases() {
    // The use case's single dependency is resolved by type in the same way.
    single { InternationalOptionUseCase(get()) }
}
