/*
 * Builds a ContractUniverse for a result whose code names a known insurance element type, and
 * passes that type down to the contract and suggestion mappers.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.ContractUniverse
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.insuranceElementTypeFromCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.contracts.ContractUniverseResult

internal class ContractUniverseMapper(
    private val contractMapper: InsurancesContractMapper,
    private val suggestionMapper: InsuranceSuggestionMapper,
) {
    /**
     * Mapper to map a ContractUniverseResult to a ContractUniverse model.
     */
    fun map(result: ContractUniverseResult): ContractUniverse? {
        // An unknown or null code gives null. A null contracts list becomes empty, contracts the
        // mapper rejects are left out, and the suggestion is null when it is absent or rejected.
        return insuranceElementTypeFromCode(result.code.orEmpty())?.let { type ->
            ContractUniverse(
                contracts = result.contracts?.mapNotNull { contract ->
                    contractMapper.toInsurancesContract(contract, type)
                }.orEmpty(),
                suggestion = result.noContract?.suggestion?.let { suggestion ->
                    suggestionMapper.map(suggestion, type)
                }
            )
        }
    }
}
