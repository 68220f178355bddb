/*
 * Like a feature, but it has a nullable string resource label instead of text and no default type,
 * so callers must set it.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import androidx.annotation.StringRes
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

data class AdditionalSuggestion(
        @StringRes val label: Int?,
        val tagRule: String?,
        override val type: InsuranceElementType,
        override val redirectionModel: RedirectionModel
) : InsurancesElement(type)
