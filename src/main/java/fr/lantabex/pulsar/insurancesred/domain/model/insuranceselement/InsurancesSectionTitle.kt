/*
 * A section header element identified only by its type; its redirection defaults to null, so a
 * title needs no target.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

data class InsurancesSectionTitle(
        override val type: InsuranceElementType,
        override val redirectionModel: RedirectionModel? = null
) : InsurancesElement(type)
