/*
 * Maps card limit categories to string codes, with a lookup from a code back to its category.
 */
package fr.lantabex.pulsar.cards.domain.model.card

enum class LimitTypes(val code: String) {
    GLOBAL_PAYMENT(code = "C_PAIE"),
    NATIONAL_PAYMENT(code = "E_PAIE_F"),
    INTERNATIONAL_PAYMENT(code = "E_PAIE_E"),
    GLOBAL_WITHDRAWAL(code = "C_DABC"),
    NATIONAL_PARTNERS_WITHDRAWAL(code = "E_DAB_F_CONF"),
    OWN_NETWORK_WITHDRAWAL(code = "E_DAB_F_LOC"),
    INTERNATIONAL_WITHDRAWAL(code = "E_DABC_E_H_PART"),
    INTERNATIONAL_PARTNERS_WITHDRAWAL(code = "E_DABC_E_PART"),
    UNKNOWN(code = "");

    companion object {
        /**
         * Searches the entries for an exact, case-sensitive code match, so "C_PAIE" returns
         * GLOBAL_PAYMENT, and any code that matches no entry returns UNKNOWN instead of throwing.
         */
        fun findByCode(name: String): LimitTypes {
            return values().find { it.code == name } ?: UNKNOWN
        }
    }
}
