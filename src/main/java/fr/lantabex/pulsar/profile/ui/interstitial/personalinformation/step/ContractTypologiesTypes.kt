/*
 * Contract typologies, each pairing a lowercase label with a code. Several share the code "AUT",
 * so the code alone does not identify one typology.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step

enum class ContractTypologiesTypes(
    val label: String,
    val code: String
) {
    CDD(label = "cdd", code = "CDD"),
    CDI(label = "cdi", code = "CDI"),
    INTERIM(label = "interimaire", code = "INT"),
    EMPLOYER(label = "employeur", code = "AUT"),
    FREE_LANCE(label = "independant", code = "AUT"),
    WITHOUT_ACTIVITY(label = "sansActivite", code = "AUT"),
    OTHER(label = "autre", code = "AUT");

    companion object {

        /**
         * Exact, case-sensitive label match. Any unknown label, such as "CDD", falls back to OTHER
         * rather than null.
         */
        fun findByLabel(
            label: String
        ) = values().find { contractType -> contractType.label == label } ?: OTHER
    }
}
