/*
 * Maps a synthesis contract result into an InsurancesContract with a type chosen by the caller,
 * returning null when the contract id is null or blank. The effect date is parsed as a date-time
 * and cut to its date part. Menus are built through the injected ContractMenuMapper, and
 * redirectionModel is always null here.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.contracts.InsurancesContractResult
import java.time.LocalDateTime

internal class InsurancesContractMapper(private val contractMenuMapper: ContractMenuMapper) {

    fun toInsurancesContract(
        result: InsurancesContractResult,
        type: InsuranceElementType,
    ): InsurancesContract? {
        val contractId = result.validContractId() ?: return null
        return InsurancesContract(
            label = result.label,
            contractId = contractId,
            effectDate = result.parseEffectDate(),
            characteristic = result.characteristic,
            menus = if (result.isPega != true || result.isDetailEnabled == true) {
                result.mapMenus(contractId)
            } else null,
            type = type,
            redirectionModel = null,
        )
    }

    private fun InsurancesContractResult.validContractId() = contractId.notBlank()

    private fun String?.notBlank() = this.takeUnless { it.isNullOrBlank() }

    /**
     * Any parse exception yields null instead of failing the mapping.
     */
    private fun InsurancesContractResult.parseEffectDate() = runCatching {
        val formatter = DateFormatter.localDateTimeFormat()
        LocalDateTime.parse(effectDate, formatter).toLocalDate()
    }.getOrNull()

    /**
     * Menus the ContractMenuMapper rejects are dropped, and an empty outcome becomes null, so the
     * contract never carries an empty list.
     */
    private fun InsurancesContractResult.mapMenus(contractId: String) = menus
        ?.mapNotNull { contractMenuMapper.map(it, isPega, contractId, productId) }
        ?.takeUnless { it.isEmpty() }
}
