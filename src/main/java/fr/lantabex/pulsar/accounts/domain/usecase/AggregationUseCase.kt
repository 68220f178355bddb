package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.accounts.domain.model.Bank
import fr.lantabex.pulsar.accounts.domain.repository.AggregationRepository

import io.reactivex.Single

/**
 * Calls pass straight through, with no caching, mapping or error handling added here.
 */
class AggregationUseCase(private val aggregationRepository: AggregationRepository) {

    fun getBanks(): Single<List<Bank>> = aggregationRepository.getBanks()

    fun getAggregationFields(id: Int): Single<List<AggregationField>> =
        aggregationRepository.getAggregationFields(id)
}
