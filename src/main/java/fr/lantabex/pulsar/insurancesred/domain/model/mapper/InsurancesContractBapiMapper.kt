/*
 * Converts an augmented synthesis view from the BAPI source into an InsurancesContract, or null
 * when the record has no usable id or its id matches no known category. The contract id doubles as
 * the category code: it is looked up in CiaCategory and EtnaCategory, and the matched type is
 * stored with the contract. A producer contract id, when present, becomes a pension redirection.
 * Characteristic and menus are always left null.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewBapi
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.CiaCategory
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.EtnaCategory
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import java.time.LocalDate

internal object InsurancesContractBapiMapper {

    fun toInsurancesContract(result: AugmentedSynthesisViewBapi): InsurancesContract? {
        // A null, empty or whitespace-only id drops the whole record, so the caller gets null
        // rather than a contract without an id.
        val contractId = result.identification?.augmentedSynthesisViewId?.id.notBlank() ?: return null
        val type = contractId.toInsuranceElementType() ?: return null
        val producerContractId = result.identity?.producerContractId
        // With no producer contract id the contract carries no redirection at all.
        val producerRedirectionModel = producerContractId?.toPensionRedirection()

        return InsurancesContract(
            label = result.identity?.contractLabel,
            contractId = contractId,
            effectDate = result.identity?.subscriptionDate.toLocalDateOrNull(),
            characteristic = null,
            menus = null,
            type = type,
            redirectionModel = producerRedirectionModel,
        )
    }

    private fun String.toPensionRedirection() = RedirectionModel.RedirectionPensionModel(contractId = this)

    private fun String?.notBlank() = if (isNullOrBlank()) null else this

    /**
     * runCatching turns any parse failure into null instead of throwing, so a null or malformed
     * subscription date simply leaves effectDate empty.
     */
    private fun String?.toLocalDateOrNull() = runCatching {
        val formatter = DateFormatter.localDateFormat()
        LocalDate.parse(this, formatter)
    }.getOrNull()

    // Both categories are resolved; the CIA one takes precedence when it exists.
    private fun String.toInsuranceElementType(): InsuranceElementType? {
        val ciaCategory = CiaCategory.findByCode(this)
        val etnaCategory = EtnaCategory.findByCode(this)
        return if (ciaCategory != null) {
            ciaCategory.type
        } else etnaCategory?.type
    }

}
