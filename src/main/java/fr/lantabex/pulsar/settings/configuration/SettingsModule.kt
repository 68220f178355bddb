package fr.lantabex.pulsar.settings.configuration

import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.settings.ui.accounts.menu.AccountsMenuViewModel
import fr.lantabex.pulsar.settings.ui.accounts.sort.TransactionSortViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The settings module's definitions, loaded by PulsarInitManager with the other modules.
 */
fun settingsModule(): Module = module {
    factory { AdvancedBankingUseCase(get()) }
    factory { SynthesisHelper(get()) }
    factory { DiscreetModeUseCase(get()) }
    viewModel { AccountsMenuViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { TransactionSortViewModel(get(), get()) }
}
