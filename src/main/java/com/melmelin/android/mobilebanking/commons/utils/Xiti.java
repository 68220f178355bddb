/*
 * Holds string constants whose value equals their own name, used as the page argument of
 * XitiRequest. XitiRequest adds a PRO suffix when the Authent reports isPro, then hands the work
 * to Dialogue.thread_xiti on a new thread so the caller does not wait.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

public class Xiti {
	/**
	 * Each value equals its constant's name; changing a value changes the string handed on, while
	 * renaming only the constant does not.
	 */
	public static final String Assistance = "Assistance";
	public static final String AssuranceDetail = "AssuranceDetail";
	public static final String AssuranceSynthese = "AssuranceSynthese";
	public static final String Contact = "Contact";
	public static final String CreditDetail = "CreditDetail";
	public static final String CreditSynthese = "CreditSynthese";
	public static final String DashboardConnecte = "DashboardConnecte";
	public static final String DashboardDeconnecte = "DashboardDeconnecte";
	
	/**
	 * The constants have no order or numbering, so new pages can be added anywhere; only the
	 * string value matters.
	 */
	public static final String Home = "Home";
	public static final String InfosConseiller = "InfosConseiller";
	public static final String InfosEditeur = "InfosEditeur";
	public static final String HistoriqueCompte = "HistoriqueCompte";
	public static final String PersonnalisationModifie = "PersonnalisationModifie";
	public static final String PrelevementsSynthese = "PrelevementsSynthese";
	public static final String PrelevementsDetails = "PrelevementsDetails";
	/**
	 * Related pages share a prefix such as Messagerie or Geolloc, but this class never parses it;
	 * only the full string is passed on.
	 */
	public static final String MessagerieReception = "MessagerieReception";
	public static final String MessagerieNouveauMessage = "MessagerieNouveauMessage";
	public static final String MessagerieEmission = "MessagerieEmission";
	public static final String MessagerieRepondre = "MessagerieRepondre";
	public static final String Alerte = "Alerte";
	public static final String Encours = "Encours";
	public static final String CbrNewCarte = "CbrNewCarte";
	public static final String CbrRecharge = "CbrRecharge";
	public static final String CbrRechargeEffectue = "CbrRechargeEffectue";
	public static final String CbrListe = "CbrListe";
	public static final String Identification = "Identification";
	public static final String Synthese = "Synthese";
	public static final String VirementANR = "VirementANR";
	public static final String GeollocListe = "GeollocListe";
	public static final String GeollocCarte = "GeollocCarte";
	public static final String GeollocDetail = "GeollocDetail";
	public static final String GeollocRecherche = "GeollocRecherche";
	public static final String FAQ = "FAQ";
	public static final String TitreSynthese = "TitreSynthese";
	public static final String TitreDetail = "TitreDetail";
	public static final String VirementEffectue = "VirementEffectue";
	public static final String VirementHistorique = "VirementHistorique";
	public static final String VirementDetail = "VirementDetail";
	public static final String VirementAnnulation = "VirementAnnulation";
	public static final String CreditRenSynthese  = "CreditRenSynthese";
	public static final String SimulateurCredit = "SimulateurCredit";
	public static final String SimulateurEpargne = "SimulateurEpargne";
	public static final String SimulateurEpargneLogement = "SimulateurEpargneLogement";
	public static final String CreditRenRemboursement = "CreditRenRemboursement";
	public static final String CreditRenRemboursementEffectue = "CreditRenRemboursementEffectue";
	public static final String CreditRenFinancement = "CreditRenFinancement";
	public static final String CreditRenFinancementEffectue = "CreditRenFinancementEffectue";
	public static final String CreditRenFinancementRecap = "CreditRenFinancementRecap";
	public static final String CreditRenFinancementAppel = "CreditRenFinancementAppel";
	public static final String CreditRenFinancementDts = "CreditRenFinancementDts";
	public static final String CreditRenFinancementDtsEffectue = "CreditRenFinancementDtsEffectue";
	public static final String DebitDiffere = "DebitDiffere";
	public static final String BudgetRepartition = "BudgetRepartition";
	public static final String BudgetEvolution = "BudgetEvolution";
	public static final String BudgetCategoriser = "BudgetCategoriser";
	public static final String Rice = "Rice";
	public static final String RiceEnvoi = "RiceEnvoi";


	/**
	 * Returns at once; the started thread reports no result or failure back here. Each call starts
	 * a new, unpooled thread.
	 */
	public static void XitiRequest(Authent authent, String pagexiti, Context context) {
		// With a null or non-pro authent the suffix is empty, so Home stays Home; for a pro user
		// it becomes HomePRO.
		final String _PRO = (authent != null && authent.isPro()) ? "PRO" : ""; 
		
		// authent and context are passed through unchanged, so the started thread holds both
		// references for as long as it runs.
		new Thread(new Dialogue.thread_xiti(authent, pagexiti+_PRO, context)).start();
	} 
	
}
