package fr.lantabex.pulsar.insurancesred.domain.repository

import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.mapper.InsurancesSynthesisMapper
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.GetInsurancesUrlWithTokenRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import fr.lantabex.pulsar.sdkred.comm.service.InsurancesApi
import io.reactivex.rxjava3.core.Single

/**
 * DEA Or Synthesis
 */
internal class InsurancesWsBadRepository(
    private val apiFacade: InsurancesApi,
    private val insurancesSynthesisMapper: InsurancesSynthesisMapper,
) {

    /**
     * DEA
     */
    fun getInsurancesDeaUrl(contractId: String, navigationCode: NavigationCode): Single<String> =
        apiFacade.getInsurancesUrlWithToken(
            GetInsurancesUrlWithTokenRequest.GetInsurancesDeaRequest(
                contractId, navigationCode,
            )
        ).map { response -> response.resultData ?: "" }

    /**
     * Get synthesis
     */
    fun getInsurancesSynthesis(): Single<InsurancesSynthesis> = apiFacade.getInsurancesSynthesis()
        .map { response ->
            insurancesSynthesisMapper.toInsurancesSynthesis(response)
        }

}
