/*
 * Provides two independent reads, one over the contract API and one over the life-insurance API.
 * Each read passes the API result through its own mapper function, and the two calls share no
 * state.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.LifeInsuranceApi

class LifeInsuranceRepository internal constructor(
    private val lifeInsuranceApi: LifeInsuranceApi,
    private val contractApi: ContractApi
) {
    fun getAllContractsSubProductFamily() =
        contractApi.getContracts(emptyList(), false)
            .map(::allContractsSubProductFamilyMapper)

    /**
     * Both identifiers go to the eligibility call unchecked, and callers receive only the mapped
     * contracts.
     */
    fun getLifeInsuranceContracts(personEntityCode: String, personId: String) =
        lifeInsuranceApi.getLifeInsuranceEligibility(personEntityCode, personId)
            .map(::lifeInsuranceContractsMapper)
}
