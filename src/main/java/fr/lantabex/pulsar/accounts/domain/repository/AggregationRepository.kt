/*
 * Declares RxJava Single reads for the bank list and for the aggregation fields tied to an integer
 * id.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.accounts.domain.model.Bank

import io.reactivex.Single

interface AggregationRepository {
    fun getBanks(): Single<List<Bank>>
    fun getAggregationFields(id: Int): Single<List<AggregationField>>
}
