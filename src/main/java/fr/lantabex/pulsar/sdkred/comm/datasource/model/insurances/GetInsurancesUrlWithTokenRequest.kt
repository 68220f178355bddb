/*
 * Builds the request body that pairs a contract number with a navigation action code, sent as
 * ContractNumber and ManageActionCode; the private constructor leaves the two nested subtypes as
 * the only way to create one.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

sealed class GetInsurancesUrlWithTokenRequest @JsonCreator private constructor(
    @param:JsonProperty("ContractNumber") @get:JsonProperty("ContractNumber") val contractId: String = "",
    @param:JsonProperty("ManageActionCode") @get:JsonProperty("ManageActionCode") val insurancesNavigationCode: String
) {

    class GetInsurancesDeaRequest(contractId: String, navigationCode: NavigationCode) :
        GetInsurancesUrlWithTokenRequest(contractId, navigationCode.code)

    /**
     * Single shared instance that leaves the contract number at its default and always sends the
     * DOCUMENTS code, "7".
     */
    object GetInsurancesDocumentsUrlRequest :
        GetInsurancesUrlWithTokenRequest(insurancesNavigationCode = NavigationCode.DOCUMENTS.code)
}
