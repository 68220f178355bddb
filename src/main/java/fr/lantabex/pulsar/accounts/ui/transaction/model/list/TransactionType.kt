/*
 * Catalogues transaction types. Each type pairs a numeric id with a string resource, an optional
 * sub-id and a sign filter. Ids are not unique: ids 4, 7, 8 and 30 each appear on several entries.
 * Those entries differ only by subId or signMask, so one entry is identified by the id together
 * with those two fields.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.list

import fr.lantabex.pulsar.accounts.R

enum class TransactionType(
        val id: Int,
        val stringId: Int,
        val subId: String? = null,
        val signMask: SignMask = SignMask.Any
) {
    RemiseSDD(1, R.string.account_pulsar_type_levy_refund),
    PrelevementSDD(2, R.string.account_pulsar_type_levy),
    RemiseCB(3, R.string.account_pulsar_type_card_payment),
    /**
     * Shares id 4 and its string with PaiementCBCashIn. Negative here versus Positive there is
     * their only difference.
     */
    PaiementCBCashOut(4, R.string.account_pulsar_type_card, signMask = SignMask.Negative),
    PaiementCBCashIn(4, R.string.account_pulsar_type_card, signMask = SignMask.Positive),
    RemiseCheque(5, R.string.account_pulsar_type_check_deposit),
    Cheque(6, R.string.account_pulsar_type_transfer_check_issue),
    VirementEmisExterne(7, R.string.account_pulsar_type_transfer_external_issue),
    /**
     * Same id 7 and string as VirementEmisExterne. Only subId "0702" here, or "0701" on
     * VirementEmisInterne, tells them apart.
     */
    VirementEmisExterneWithSubtype(7, R.string.account_pulsar_type_transfer_external_issue, subId = "0702"),
    VirementEmisInterne(7, R.string.account_pulsar_type_transfer_external_issue, subId = "0701"),
    VirementRecuExterne(8, R.string.account_pulsar_type_reception_external_issue),
    VirementRecuExterneWithSubType(8, R.string.account_pulsar_type_reception_external_issue, subId = "0702"),
    VirementRecuInterne(8, R.string.account_pulsar_type_reception_external_issue, subId = "0701"),
    RetraitEspeces(9, R.string.account_pulsar_type_withdrawal),
    DepotEspeces(10, R.string.account_pulsar_type_money_deposit),
    RemiseLCR(11, R.string.account_pulsar_type_lcr),
    EffetDomicilies(12, R.string.account_pulsar_default_transaction_title),
    FraisEtExtournes(20, R.string.account_pulsar_type_fees),
    /**
     * Shares id 30 and its string with PretEcheance. signMask Negative versus Positive is the only
     * difference.
     */
    PretCredit(30, R.string.account_pulsar_type_loan_due, signMask = SignMask.Negative),
    PretEcheance(30, R.string.account_pulsar_type_loan_due, signMask = SignMask.Positive),
    Autres(99, R.string.account_pulsar_type_other)
}
