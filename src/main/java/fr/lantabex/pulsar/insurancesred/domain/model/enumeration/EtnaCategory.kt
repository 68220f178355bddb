/*
 * Recognises the categories below inside a contract code string; all of them share the
 * legal-protection element type and differ only by their code.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

enum class EtnaCategory(
    private val code: String,

    val type: InsuranceElementType?
) {

    SECUR_FAMILLY("124FV", InsuranceElementType.LEGAL_PROTECTION),

    SECUR_FAMILLY_2("124FX", InsuranceElementType.LEGAL_PROTECTION),

    SECUR_FUNERAL("124OB", InsuranceElementType.LEGAL_PROTECTION),

    SECUR_URGENCY("124UR", InsuranceElementType.LEGAL_PROTECTION),

    FORESIGHT_PRO("124PU", InsuranceElementType.LEGAL_PROTECTION),

    FORESIGHT_PRO_PLUS_MADELIN("124PP", InsuranceElementType.LEGAL_PROTECTION),

    INSURANCE_KEY_MAN("124HO", InsuranceElementType.LEGAL_PROTECTION),

    FORESIGHT_PRO_PLUS_NON_MADELIN("124PS", InsuranceElementType.LEGAL_PROTECTION),

    INSURANCE_KEY_MAN_KEY_PERSON("124PL", InsuranceElementType.LEGAL_PROTECTION),

    INSURANCE_KEY_MAN_PARTNERS("124PG", InsuranceElementType.LEGAL_PROTECTION),

    INSURANCE_KEY_MAN_CREDITS("124PK", InsuranceElementType.LEGAL_PROTECTION);

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose code is a substring
         * of the input, e.g. "AB124PUZ" matches FORESIGHT_PRO. Since every code starts with "124",
         * the last two letters decide the match. A null input or no match yields null.
         */
        fun findByCode(code: String?): EtnaCategory? = EtnaCategory.values().firstOrNull {
            code?.contains(it.code) ?: false
        }
    }
}
