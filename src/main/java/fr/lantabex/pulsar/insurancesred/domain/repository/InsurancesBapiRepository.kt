/*
 * Loads contracts from the augmented synthesis views and keeps only the requested insurance types.
 * Inside the Single's map step, items whose sub-family code does not match ASSURANCE_VIE's code
 * are dropped first. The remaining items are mapped, and mapper results that are null are skipped.
 * The results are then matched against the vararg types, so a call with no types yields an empty
 * list.
 */
package fr.lantabex.pulsar.insurancesred.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesContractBapiMapper
import io.reactivex.rxjava3.core.Single

internal class InsurancesBapiRepository(
    private val contractApiFacade: ContractApi,
    private val mapper: InsurancesContractBapiMapper,
) {
    fun findByTypes(vararg types: InsuranceElementType): Single<List<InsurancesContract>> {
        return contractApiFacade.getAugmentedSynthesisViews()
            .map { bapis ->
                val insuranceSubFamilies = listOf(AccountSubFamilyType.ASSURANCE_VIE.code)
                // Items that the mapper cannot convert are dropped.
                bapis.items
                    .filter { bapi ->
                        insuranceSubFamilies.contains(bapi.identity?.subProductFamily?.code)
                    }
                    .mapNotNull(mapper::toInsurancesContract)
                    .filter { it.type in types }
            }
    }
}
