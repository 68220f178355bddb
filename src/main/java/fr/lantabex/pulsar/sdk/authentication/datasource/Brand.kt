/*
 * Bank brands, each with the short lowercase code that the network membership checks compare
 * strings against.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

internal enum class Brand(
        val code: String
) {
    BANQUE_BCP("bcp"),
    BANQUE_DUPUY_DE_PARSEVAL("bdp"),
    BANQUE_DE_SAVOIE("bds"),
    BANQUE_MARZE("bma"),
    BANQUE_PALATINE("bpa"),
    BANQUE_POPULAIRE("bp"),
    CREDIT_COOPERATIF("ccoop"),
    CAISSE_D_EPARGNE("ce"),
    CREDIT_MARITIME("cm");
}
