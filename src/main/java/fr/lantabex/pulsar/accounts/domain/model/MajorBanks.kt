/*
 * Lists banks, each with a numeric id and the Android string and drawable resources that give its
 * name and logo. The ids are neither sequential nor in declaration order, so finding a bank by id
 * must compare the id field rather than use ordinal. Every listed id differs, so such a lookup
 * finds at most one entry.
 */
package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.accounts.R

enum class MajorBanks(val id: Int, val label: Int, val drawable: Int) {
    BANQUE_POPULAIRE(15, R.string.aggregation_bank_bp, R.drawable.bp),
    CAISSE_EPARGNE(780, R.string.aggregation_bank_ce, R.drawable.ce),
    CREDIT_AGRICOLE(-1, R.string.aggregation_bank_ca, R.drawable.ca),
    BNP_PARIBAS(3, R.string.aggregation_bank_bnp, R.drawable.bnp),
    SOCIETE_GENERALE(9, R.string.aggregation_bank_soge, R.drawable.soge),
    CIC(10, R.string.aggregation_bank_cic, R.drawable.cic),
    LCL(8, R.string.aggregation_bank_lcl, R.drawable.lcl),
    BANQUE_POSTALE(5, R.string.aggregation_bank_banque_postale, R.drawable.banquepostale),
    CREDIT_NORD(25, R.string.aggregation_bank_credit_nord, R.drawable.credit_du_nord),
    CREDIT_MUTUEL(1, R.string.aggregation_bank_credit_mutuel, R.drawable.credit_mut),
    HSBC(2, R.string.aggregation_bank_hsbc, R.drawable.hsbc),
    FORTUNEO(13, R.string.aggregation_bank_fortuneo, R.drawable.fortuneo),
    BOURSORAMA(4, R.string.aggregation_bank_boursorama, R.drawable.boursorama),
    ING(7, R.string.aggregation_bank_ing, R.drawable.ing),
    HELLO_BANK(33, R.string.aggregation_bank_hello_bank, R.drawable.hellobank),
    ORANGE_BANK(744, R.string.aggregation_bank_orange_bank, R.drawable.orange_bank),
}
