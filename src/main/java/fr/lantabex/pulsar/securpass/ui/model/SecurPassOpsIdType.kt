/*
 * Gives each access operation four string resources, one for each state its screens can show: to
 * confirm, confirmed, expired and denied. Every entry passes them in that constructor order. A
 * swapped pair would compile and then show, say, the expired text on a denied operation.
 */
package fr.lantabex.pulsar.securpass.ui.model

import fr.lantabex.pulsar.securpass.R

/**
 * The access operations to validate (their "ops_Id"), with the texts of each state: the same texts as
 * the app's Securpass screens show for them.
 */
enum class SecurPassOpsIdType(val toConfirm: Int, val confirmed: Int, val expired: Int, val denied: Int) {
    /**
     * The fields hold resource ids, not text, so reading a field gives a number that a screen must
     * still resolve.
     */
    MODIF_PLAFOND(R.string.cc_ops_context_modif_plafond_a_confirmer, R.string.cc_ops_context_modif_plafond_confirmee, R.string.cc_ops_context_modif_plafond_expirer, R.string.cc_ops_context_modif_plafond_refuse),
    CMD_CHQ(R.string.cc_ops_context_commande_chequier_a_confirmer, R.string.cc_ops_context_commande_chequier_confirmee, R.string.cc_ops_context_commande_chequier_expirer, R.string.cc_ops_context_commande_chequier_refuse),
    MODIF_CARTE_VAD(R.string.cc_ops_context_modif_carte_vad_a_confirmer, R.string.cc_ops_context_modif_carte_vad_confirmee, R.string.cc_ops_context_modif_carte_vad_expirer, R.string.cc_ops_context_modif_carte_vad_refuse),
    MOD_COORD(R.string.cc_ops_context_modif_coordonnees_a_confirmer, R.string.cc_ops_context_modif_coordonnees_confirmee, R.string.cc_ops_context_modif_coordonnees_expirer, R.string.cc_ops_context_modif_coordonnees_refuse),
    REDIRECT_CFN(R.string.cc_ops_context_redirect_cfn_a_confirmer, R.string.cc_ops_context_redirect_cfn_confirmee, R.string.cc_ops_context_redirect_cfn_expirer, R.string.cc_ops_context_redirect_cfn_refuse),
    /**
     * REP_DRE takes the vir_sepa_mail family of texts, whose spelling does not follow the entry's
     * name, so a search by name finds no match here.
     */
    REP_DRE(R.string.cc_ops_context_vir_sepa_mail_a_confirmer, R.string.cc_ops_context_vir_sepa_mail_confirmee, R.string.cc_ops_context_vir_sepa_mail_expirer, R.string.cc_ops_context_vir_sepa_mail_refuse),
    SOUSC_PORTEF(R.string.cc_ops_context_sousc_portef_a_confirmer, R.string.cc_ops_context_sousc_portef_confirmee, R.string.cc_ops_context_sousc_portef_expirer, R.string.cc_ops_context_sousc_portef_refuse),
    /**
     * VIR_SEPA_FR and VIR_SEPA keep separate families, vir_sepa_fr and vir_sepa, so each can word
     * its four states differently.
     */
    VIR_SEPA_FR(R.string.cc_ops_context_vir_sepa_fr_a_confirmer, R.string.cc_ops_context_vir_sepa_fr_confirmee, R.string.cc_ops_context_vir_sepa_fr_expirer, R.string.cc_ops_context_vir_sepa_fr_refuse),
    VIR_SEPA(R.string.cc_ops_context_vir_sepa_a_confirmer, R.string.cc_ops_context_vir_sepa_confirmee, R.string.cc_ops_context_vir_sepa_expirer, R.string.cc_ops_context_vir_sepa_refuse)
}
