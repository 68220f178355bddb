package fr.lantabex.pulsar.settings.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The settings module's definitions, loaded by PulsarInitManager with the other modules. Its
 * presenters (SettingsPresenter, AccountsMenuViewModel, TransactionSortViewModel) wait in
 * src/pending/java for the classes they take; their definitions join here with them.
 */
fun settingsModule(): Module = module { }
