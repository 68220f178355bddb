/*
 * Serializable result of the IziCash start-up call, extending RetourObject. It carries the list of
 * CpteIzi accounts and the DescIzi of the withdrawal in progress. It also holds the minimum
 * amount, the step parameter, the person-code entry type and default code, the eligibility and
 * transaction-state flags, the advisor phone and the client fee. Each field is filled by its own
 * setter, and the aliases at the end let screens read the same fields under other names. For
 * example, setRetraitEnCours and setInfoIziCash both write InfoIziCash.
 */
package com.melmelin.android.mobilebanking.commons.entities.izicash;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class: Initialization of the IziCash service!
 *
 */
public class InitIzi extends RetourObject implements Serializable {
	// Attributes
	/**
	 * Cash Retrieval Transaction State
	 */
	private boolean CodeEtatTrans;
	/**
	 * Main agency identifier
	 */
	private String IdAgPri;
	/**
	 * Telephone Conseiller
	 */
	private String TelConseiller;
	/**
	 * Parameter Withdrawal Stage
	 */
	private int ParmPalrRetrt;
	/**
	 * Account list
	 */
	private ArrayList<CpteIzi> ListCpte;
	/**
	 * Code typeSaisieCodePersonne
	 */
	private int CodeTypeSaisCodePers;
	/**
	 * Code personne
	 */
	private String CodePers;
	/**
	 * Code Eligibility
	 */
	private boolean CodeEllgAbnn;
	/**
	 * Client withdrawal fee
	 */
	private int TarfRetrtClnt;
	/**
	 * Minimum withdrawal amount
	 */
	private int MtMiniRetrt;
	/**
	 * Description du service IziCash
	 */
	private DescIzi InfoIziCash;

	// Getters and Setters
	public boolean getCodeEligibiliteAbonnement() {
		return CodeEllgAbnn;
	}
	public void setCodeEligibiliteAbonnement(boolean codeEligibiliteAbonnement) {
		this.CodeEllgAbnn = codeEligibiliteAbonnement;
	}
	public void setTarifRetraitClient(int tarifRetraitClient) {
		this.TarfRetrtClnt = tarifRetraitClient;
	}
	public String getCodePersonne() {
		return CodePers;
	}
	public int getCodeTypeSaisieCodePersonne() {
		return CodeTypeSaisCodePers;
	}
	public DescIzi getInfoIziCash() {
		return InfoIziCash;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up here. It is null
	 * unless setListeComptes has run or the object was deserialized with a value.
	 */
	public ArrayList<CpteIzi> getListeComptes() {
		return ListCpte;
	}
	public int getMontantMiniRetrait() {
		return MtMiniRetrt;
	}
	public int getParametrePalierRetrait() {
		return ParmPalrRetrt;
	}
	public String getTelephoneConseiller() {
		return TelConseiller;
	}
	public void setCodeTypeSaisieCodePersonne(int codeTypeSaisieCodePersonne) {
		this.CodeTypeSaisCodePers = codeTypeSaisieCodePersonne;
	}
	public void setMontantMiniRetrait(int montantMiniRetrait) {
		this.MtMiniRetrt = montantMiniRetrait;
	}
	public void setCodePersonne(String codePersonne) {
		this.CodePers = codePersonne;
	}
	/**
	 * A boolean field, so this is false until setCodeEtatTransaction stores true.
	 */
	public boolean getCodeEtatTransaction() {
		return CodeEtatTrans;
	}
	public void setCodeEtatTransaction(boolean codeEtatTransaction) {
		this.CodeEtatTrans = codeEtatTransaction;
	}
	public void setTelephoneConseiller(String telephoneConseiller) {
		this.TelConseiller = telephoneConseiller;
	}
	public void setInfoIziCash(DescIzi infoIziCash) {
		this.InfoIziCash = infoIziCash;
	}
	public void setParametrePalierRetrait(int parametrePalierRetrait) {
		this.ParmPalrRetrt = parametrePalierRetrait;
	}

	public void setIdentifiantAgencePrincipale(String identifiantAgencePrincipale) {
		this.IdAgPri = identifiantAgencePrincipale;
	}

	/**
	 * @param listeComptes the listeComptes to set
	 */
	public void setListeComptes(ArrayList<CpteIzi> listeComptes) {
		// Keeps the caller's list reference as it is, without copying it.
		this.ListCpte = listeComptes;
	}

	// Names the IziCash screens call
	public ArrayList<CpteIzi> getComptes() { return getListeComptes(); }
	public DescIzi getRetraitEnCours() { return getInfoIziCash(); }
	public void setRetraitEnCours(DescIzi retraitEnCours) { setInfoIziCash(retraitEnCours); }
	/**
	 * getMontantMin returns MtMiniRetrt and getMontantPas returns ParmPalrRetrt, the same values
	 * the longer getters return.
	 */
	public int getMontantMin() { return getMontantMiniRetrait(); }
	public int getMontantPas() { return getParametrePalierRetrait(); }
	/**
	 * Despite its name, getCodePersoFlag returns the int entry-type code. getCodePersoDefaut
	 * returns the stored CodePers string.
	 */
	public int getCodePersoFlag() { return getCodeTypeSaisieCodePersonne(); }
	public String getCodePersoDefaut() { return getCodePersonne(); }
	/**
	 * isEligible reads CodeEllgAbnn, which is false until setCodeEligibiliteAbonnement sets it.
	 */
	public boolean isEligible() { return getCodeEligibiliteAbonnement(); }
}
