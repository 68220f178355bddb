package fr.lantabex.pulsar.accounts.domain.model

/**
 * The amounts, pfmId, label and owner name may be absent. Contract, reference, IBAN and BIC are
 * always non-null.
 */
data class Account(val pfmId: String?,
                   val contractId: String,
                   val label: String?,
                   val ownerName: String?,
                   val reference: String,
                   val balance: Amount?,
                   val entityCode: String,
                   val bankName: String,
                   val family: AccountFamily,
                   val subFamily: AccountSubFamily,
                   val cards: List<Card>,
                   val iban: String,
                   val bic: String,
                   val upcomingAmount: Amount?,
                   val outstandingAmount: Amount?) {
    /** A card of the account is charged later (deferred debit). */
    fun hasDeferredPayment(): Boolean = cards.any { it.nextChargingDate != null }

    /** The account's id at the bank, beside its PFM id. */
    val coreId: String get() = contractId

    /** No source gives whether an account is a professional one. */
    val isPro: Boolean get() = false

    /** No source gives an account's payment optimization. */
    fun hasOptimizedPayment(): Boolean = false
}
