package fr.lantabex.pulsar.greencoach.configuration

import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.GreenCoachCarbonFootprintHubPresenter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.GreenCoachCarbonFootprintResultPresenter
import fr.lantabex.pulsar.sdk.domain.dao.UserDataPreferencesDao
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The green coach module's definitions, loaded by PulsarInitManager with the other modules: the
 * user's stored data and the presenters of the carbon footprint screens.
 */
fun greenCoachModule(): Module = module {
    single { UserDataPreferencesDao(get()) }
    factory { GreenCoachCarbonFootprintHubPresenter(get(), get(), get(), get()) }
    factory { GreenCoachCarbonFootprintResultPresenter(get(), get()) }
}
