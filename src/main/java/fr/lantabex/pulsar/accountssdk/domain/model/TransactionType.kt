/*
 * Lists transaction types, each with a numeric id, a label resource, an optional sub id and a sign
 * mask. Ids are not unique: ids 4, 7, 8 and 30 each have several constants that differ only in
 * subId or signMask.
 */
package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.accounts.ui.transaction.model.list.SignMask
import fr.lantabex.pulsar.accountssdk.R

/**
 * subId defaults to null and signMask to SignMask.Any, so a constant setting neither puts no limit
 * on sub id or sign.
 */
enum class TransactionType(
    val id: Int,
    val stringId: Int,
    val subId: String? = null,
    val signMask: SignMask = SignMask.Any
) {
    RemiseSDD(1, R.string.T),
    PrelevementSDD(2, R.string.S),
    RemiseCB(3, R.string.P),
    /**
     * Id 4 is split by sign: Negative gives the cash-out constant, Positive the cash-in one, both
     * with the same label.
     */
    PaiementCBCashOut(4, R.string.O, signMask = SignMask.Negative),
    PaiementCBCashIn(4, R.string.O, signMask = SignMask.Positive),
    RemiseCheque(5, R.string.Q),
    Cheque(6, R.string.a0),
    /**
     * Id 7 has three constants, with no subId, "0702" and "0701", and id 8 below repeats that
     * pattern.
     */
    VirementEmisExterne(7, R.string.b0),
    VirementEmisExterneWithSubtype(7, R.string.b0, subId = "0702"),
    VirementEmisInterne(7, R.string.b0, subId = "0701"),
    VirementRecuExterne(8, R.string.Y),
    VirementRecuExterneWithSubType(8, R.string.Y, subId = "0702"),
    VirementRecuInterne(8, R.string.Y, subId = "0701"),
    RetraitEspeces(9, R.string.c0),
    DepotEspeces(10, R.string.V),
    RemiseLCR(11, R.string.Z),
    EffetDomicilies(12, R.string.X),
    FraisEtExtournes(20, R.string.R),
    /**
     * Id 30 is split by sign like id 4.
     */
    PretCredit(30, R.string.U, signMask = SignMask.Negative),
    PretEcheance(30, R.string.U, signMask = SignMask.Positive),
    Autres(99, R.string.W)
}
