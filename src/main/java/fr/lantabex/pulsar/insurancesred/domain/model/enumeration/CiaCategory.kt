/*
 * Maps a contract code string to one of these categories by substring search; every listed
 * category carries the legal-protection element type.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

enum class CiaCategory(
    private val code: String,

    val type: InsuranceElementType?
) {
    EPARVIE("523", InsuranceElementType.LEGAL_PROTECTION),
    EMERGENCY_COVER_1("543", InsuranceElementType.LEGAL_PROTECTION),
    EMERGENCY_COVER_2("645", InsuranceElementType.LEGAL_PROTECTION),
    EMERGENCY_COVER_3("230", InsuranceElementType.LEGAL_PROTECTION),
    FAMILY_GUARANTEE_1("544", InsuranceElementType.LEGAL_PROTECTION),
    FAMILY_GUARANTEE_2("646", InsuranceElementType.LEGAL_PROTECTION),
    FAMILY_GUARANTEES("326", InsuranceElementType.LEGAL_PROTECTION),
    SQUIRREL_GENERATION("850", InsuranceElementType.LEGAL_PROTECTION),
    SQUIRREL_LIFE_ASSISTANCE("127", InsuranceElementType.LEGAL_PROTECTION),
    SQUIRREL_FUNERAL_SOLUTIONS("760", InsuranceElementType.LEGAL_PROTECTION),
    FUNERAL_ASSISTANT("954", InsuranceElementType.LEGAL_PROTECTION);

    companion object {
        /**
         * Returns the first constant, in declaration order, whose code occurs anywhere in the
         * input, so "X523Y" gives EPARVIE. A null or unmatched input gives null, and an input
         * holding several codes resolves to the earliest-declared one.
         */
        fun findByCode(code: String?) = CiaCategory.values().firstOrNull { code?.contains(it.code) ?: false }
    }
}
