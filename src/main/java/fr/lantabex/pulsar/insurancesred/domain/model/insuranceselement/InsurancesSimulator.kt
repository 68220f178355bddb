/*
 * Describes a simulator entry by its element type and a required, non-null redirection target, and
 * nothing else.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

data class InsurancesSimulator(override val type: InsuranceElementType, override val redirectionModel: RedirectionModel) :
    InsurancesElement(type)
