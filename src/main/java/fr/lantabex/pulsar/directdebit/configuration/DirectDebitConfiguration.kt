package fr.lantabex.pulsar.directdebit.configuration

import fr.lantabex.pulsar.directdebit.domain.repository.DirectDebitRepository
import fr.lantabex.pulsar.directdebit.ui.detail.DirectDebitDetailViewModel
import fr.lantabex.pulsar.directdebit.ui.search.DirectDebitSearchActivity
import fr.lantabex.pulsar.directdebit.ui.search.DirectDebitSearchViewModel
import fr.lantabex.pulsar.comm.bapi.services.debiting.DebitingApi
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.DirectDebitFeature

/**
 * The direct debit module: its search opens on DIRECT_DEBIT_MAIN, with its filter on.
 */
private val configuration = ModuleConfiguration(
    "directdebit",
    features = mapOf(DirectDebitFeature.DIRECT_DEBIT_FILTER_ENABLED to true),
    routes = mapOf(NavigationKey.DIRECT_DEBIT_MAIN to DirectDebitSearchActivity::class.java)
)

fun getConfiguration() = configuration

/**
 * One repository for the module's screens: the search hands the detail its choice through it.
 */
val directDebitInjectionModule = module {
    single { DebitingApi(get(), get(), get()) }
    single { DirectDebitRepository(get()) }
    viewModel { DirectDebitSearchViewModel(get(), get()) }
    viewModel { DirectDebitDetailViewModel(get(), get()) }
}
