/*
 * Carries a suggestion for an insurance type: a label, an action label and a non-null redirection
 * target, as InsuranceSuggestionMapper builds it.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

data class InsurancesSuggestion(
    val label: String,
    val actionLabel: String,
    override val type: InsuranceElementType,
    override val redirectionModel: RedirectionModel,
) : InsurancesElement(type)
