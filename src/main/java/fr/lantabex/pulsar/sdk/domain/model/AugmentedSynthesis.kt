package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.model.accounts.ContractType

/** The bank gives the augmented synthesis (the accounts module's synthesis switch is on). */
fun isAugmentedSynthesis(configuration: PulsarConfiguration): Boolean =
    configuration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_SWITCH_SYNTHESIS)

/** The synthesis asks for the advanced banking's accounts when the augmented synthesis is on. */
fun PulsarConfiguration.shouldLoadAdvancedBanking(): Boolean = isAugmentedSynthesis(this)

/** What the latest synthesis gave, kept as the accounts module's parameters. */
enum class SynthesisParameter { REST_STATUS, SSO_PFM, CONTRACT_TYPE }

fun PulsarConfiguration.updateSynthesisParameters(restStatus: String?, ssoPfm: Boolean, contractType: ContractType) {
    modules.firstOrNull { it.name == "accounts" }?.apply {
        setParam(SynthesisParameter.REST_STATUS, restStatus)
        setParam(SynthesisParameter.SSO_PFM, ssoPfm)
        setParam(SynthesisParameter.CONTRACT_TYPE, contractType)
    }
}
