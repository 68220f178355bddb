package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewsBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import fr.lantabex.pulsar.transfer.domain.model.Amount

/** The sub-product family codes of the contracts found, each once. */
internal fun allContractsSubProductFamilyMapper(contracts: AugmentedSynthesisViewsBapi): List<String> =
    contracts.items.mapNotNull { it.identity.subProductFamily?.code }.distinct()

/** The life insurance contracts of the eligibility answer (read untyped: a list of JSON objects). */
internal fun lifeInsuranceContractsMapper(eligibility: Any): List<Map<*, *>> =
    (eligibility as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()

/** Each named limit of the account with its amount. */
internal fun transferAccountLimitsMapper(limits: HalResourceList<LimitBapi>): Map<String, Amount> =
    limits.items.filter { it.name != null && it.limit != null }.associate { it.name!! to Amount.fromDto(it.limit) }
