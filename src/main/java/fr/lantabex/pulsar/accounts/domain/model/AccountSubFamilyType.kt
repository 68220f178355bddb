/*
 * Maps the two-digit BAPI sub-family codes to sub-family types.
 */
package fr.lantabex.pulsar.accounts.domain.model

enum class AccountSubFamilyType(val code: String) {

    EPARGNE_DISPONIBLE_REGLEMENTE("01"),
    EPARGNE_DISPONIBLE_NON_REGLEMENTE("02"),
    EPARGNE_DISPONIBLE_CASDEN_OBSOLETE("03"),
    PEL("04"),
    ASSURANCE_VIE("05"),
    COMPTE_TITRE("06"),
    PEA("07"),
    AUTRE_PRODUIT_BOURSIER("08"),
    CAT("09"),
    PARTS_SOCIALES("10"),
    CREDIT_RENOUVELABLE("11"),
    CREDIT_CONSOMATION("12"),
    CREDIT_IMMOBILIER("13"),
    COMPTE_SUR_LIVRET_CASDEN("14"),
    DEPOT_SOLIDARITE_CASDEN("15"),
    UNKNOWN("");

    companion object {

        /**
         * Codes are compared as exact strings, so "1" does not match "01"; such a code, like a
         * null one, yields UNKNOWN.
         */
        fun fromCode(code: String?): AccountSubFamilyType {
            for (theme in values()) {
                if (theme.code == code) {
                    return theme
                }
            }
            return UNKNOWN
        }
    }
}
