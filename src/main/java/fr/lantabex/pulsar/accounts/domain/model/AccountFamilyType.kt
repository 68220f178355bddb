/*
 * Maps the BAPI family codes to family types.
 */
package fr.lantabex.pulsar.accounts.domain.model

/**
 * A family types used to display accounts together.
 */
enum class AccountFamilyType(val code: String) {
    COMPTE_COURANT("1"),
    CREDIT_RENOUVELABLE("2"),
    EPARGNE_DISPONIBLE("3"),
    PLACEMENT_FINANCIER("4"),
    ASSURANCE("5"),
    CREDIT("6"),
    AUTRES("7");

    companion object {

        /**
         * A linear scan over the values: a null or unmatched code, for example "8", gives AUTRES,
         * so AUTRES also stands for any unrecognized family.
         */
        fun fromCode(code: String?): AccountFamilyType {
            for (theme in values()) {
                if (theme.code == code) {
                    return theme
                }
            }
            return AUTRES
        }
    }
}
