/*
 * Holds one simulation entry of the insurances view: an optional contract id, characteristic and
 * formula, plus its element type and an optional redirection target.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

data class InsurancesSimulation(
    val contractId: String?,
    val characteristic: String?,
    val formula: String?,
    override val type: InsuranceElementType,
    override val redirectionModel: RedirectionModel?,
) : InsurancesElement(type)
