package fr.lantabex.pulsar.settings.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/** The settings module's definitions, loaded by PulsarInitManager with the other modules. */
fun settingsModule(): Module = module { }
