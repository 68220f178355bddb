/*
 * Lists suggestion types whose code reuses an InsuranceElementType code. The lookup matches by
 * substring, so a longer code containing it also matches, and a null code gives null.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

import androidx.annotation.StringRes
import fr.lantabex.pulsar.insurancesred.R

enum class AdditionalSuggestionType(val code: String, @StringRes val label: Int) {
    HEALTH(InsuranceElementType.LIFE_ACCIDENT_WARRANTY.code, R.string.b);

    companion object {

        fun findMatchingCode(code: String?) = entries.firstOrNull { code?.contains(it.code) == true }
    }

}
