/*
 * Sorts a brand code string into one of two bank networks by comparing it exactly against fixed
 * brand lists.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

private val ceBrands = listOf(
    Brand.CAISSE_D_EPARGNE,
    Brand.BANQUE_BCP,
    Brand.CREDIT_COOPERATIF,
)
private val bpBrands = listOf(
    Brand.BANQUE_POPULAIRE,
    Brand.BANQUE_DUPUY_DE_PARSEVAL,
    Brand.BANQUE_DE_SAVOIE,
    Brand.BANQUE_MARZE,
    Brand.BANQUE_PALATINE,
    Brand.CREDIT_MARITIME,
)

/**
 * The match is case-sensitive: "bp" gives true, "BP" gives false.
 */
internal val String.isBpNetwork: Boolean
    get() = bpBrands.any { it.code == this }

internal val String.isCeNetwork: Boolean
    get() = ceBrands.any { it.code == this }
