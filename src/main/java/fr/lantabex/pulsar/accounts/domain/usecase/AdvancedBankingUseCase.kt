package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.isAugmentedSynthesis
import io.reactivex.rxjava3.core.Single

/**
 * Whether the advanced banking settings are offered: when the bank gives the augmented synthesis.
 */
class AdvancedBankingUseCase(private val configuration: PulsarConfiguration) {

    fun isAdvancedBankingEnabled(): Single<Boolean> = Single.fromCallable { isAugmentedSynthesis(configuration) }
}
