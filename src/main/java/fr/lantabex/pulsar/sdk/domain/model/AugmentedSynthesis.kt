package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

/** The bank gives the augmented synthesis (the accounts module's synthesis switch is on). */
fun isAugmentedSynthesis(configuration: PulsarConfiguration): Boolean =
    configuration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_SWITCH_SYNTHESIS)
