/*
 * An element with a text label, an optional tag rule and a required redirection. Its type defaults
 * to ADDITIONAL_FEATURE and is passed to the base class.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

data class AdditionalFeature(
        val label: String,
        val tagRule: String?,
        override val type: InsuranceElementType = InsuranceElementType.ADDITIONAL_FEATURE,
        override val redirectionModel: RedirectionModel
) : InsurancesElement(type)
