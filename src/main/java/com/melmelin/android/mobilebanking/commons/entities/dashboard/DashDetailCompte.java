/*
 * Holds one account's detail: the balance amount with its sens and currency codes, an upcoming
 * balance and its date, card outstanding amounts, the PrelevAtt total and count, several labels
 * and a list of HistoOp entries. Values arrive only through setters, since no constructor takes
 * arguments. Several fields can be read under two names, the field getter and an alias such as
 * getSolde, getDevise or getIdentifiant, and both return the same stored value.
 */
package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/*
 * Entité "Détail de compte"
 */
public class DashDetailCompte implements Serializable {

	/**
	 * Java serialization checks this value when it reads an instance back, so changing it makes
	 * earlier serialized DashDetailCompte objects unreadable.
	 */
	private static final long serialVersionUID = 6146000024955033038L;

	/**
	 * Starts as an empty list, so getListeHisto returns a non-null list unless setListeHisto later
	 * stores null.
	 */
	private ArrayList<HistoOp> ListeHisto = new ArrayList<HistoOp>();
	private long soldeAvenir;
	private Date dateSoldeAvenir;
	private String CodeSensSoldAvenir;
	private long MtSoldCpte;
	private Date dateSolde;
	/**
	 * Sign code for MtSoldCpte, kept apart from the amount; no method here combines the two.
	 */
	private String CodeSensSoldCpte;
	private String CodeDeviseSoldCpte;
	private String LibCpte;
	private String LibCpteReduit;
	private String LibCpteCache;
	private long CBMtEncours;
	private Date CBDateEncours;
	private long CBMtEncours2;
	private long PrelevAttMtTotalPrelev;
	private long PrelevAttNbPrelevAVenir;
	private String NumCpte;
	private boolean horsAbonnemt;

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through
	 * getListeHisto and getListeHistoOp.
	 */
	public void setListeHisto(ArrayList<HistoOp> listeHisto) {
		ListeHisto = listeHisto;
	}

	public String getCodeDeviseSoldCpte() {
		return CodeDeviseSoldCpte;
	}

	public void setDateSoldeAvenir(Date dateSoldeAvenir) {
		this.dateSoldeAvenir = dateSoldeAvenir;
	}

	public void setLibCpte(String libCpte) {
		LibCpte = libCpte;
	}

	public ArrayList<HistoOp> getListeHisto() {
		return ListeHisto;
	}

	public void setSoldeAvenir(long soldeAvenir) {
		this.soldeAvenir = soldeAvenir;
	}

	public String getNumCpte() {
		return NumCpte;
	}

	public long getPrelevAttMtTotalPrelev() {
		return PrelevAttMtTotalPrelev;
	}

	public long getPrelevAttNbPrelevAVenir() {
		return PrelevAttNbPrelevAVenir;
	}

	public void setCodeDeviseSoldCpte(String codeDeviseSoldCpte) {
		CodeDeviseSoldCpte = codeDeviseSoldCpte;
	}

	public void setCBMtEncours2(long cBMtEncours2) {
		CBMtEncours2 = cBMtEncours2;
	}

	public void setMtSoldCpte(long mtSoldCpte) {
		MtSoldCpte = mtSoldCpte;
	}

	public void setPrelevAttMtTotalPrelev(long prelevAttMtTotalPrelev) {
		PrelevAttMtTotalPrelev = prelevAttMtTotalPrelev;
	}

	public void setPrelevAttNbPrelevAVenir(long prelevAttNbPrelevAVenir) {
		PrelevAttNbPrelevAVenir = prelevAttNbPrelevAVenir;
	}

	public long getMtSoldCpte() {
		return MtSoldCpte;
	}

	public void setNumCpte(String numCpte) {
		NumCpte = numCpte;
	}

	public void setCBDateEncours(Date cBDateEncours) {
		CBDateEncours = cBDateEncours;
	}

	public void setCodeSensSoldAvenir(String codeSensSoldAvenir) {
		CodeSensSoldAvenir = codeSensSoldAvenir;
	}

	public String getCodeSensSoldCpte() {
		return CodeSensSoldCpte;
	}

	public String getLibCpteCache() {
		return LibCpteCache;
	}

	public void setLibCpteCache(String libCpteCache) {
		LibCpteCache = libCpteCache;
	}

	public void setLibCpteReduit(String libCpteReduit) {
		LibCpteReduit = libCpteReduit;
	}

	public long getCBMtEncours() {
		return CBMtEncours;
	}

	public void setDateSolde(Date dateSolde) {
		this.dateSolde = dateSolde;
	}

	public void setCodeSensSoldCpte(String codeSensSoldCpte) {
		CodeSensSoldCpte = codeSensSoldCpte;
	}

	public void setCBMtEncours(long cBMtEncours) {
		CBMtEncours = cBMtEncours;
	}

	/**
	 * Initialise le champs {@link #horsAbonnemt}.
	 * 
	 * @param horsAbonnemt
	 */
	public void setHorsAbonnemt(boolean horsAbonnemt) {
		this.horsAbonnemt = horsAbonnemt;
	}

	/**
	 * The account's fields under the names the watch requests read.
	 */
	public String getIdentifiant() {
		return NumCpte;
	}

	public String getNumeroCompte() {
		// Reads LibCpteCache, not NumCpte; NumCpte is exposed through getNumCpte and
		// getIdentifiant.
		return LibCpteCache;
	}

	public String getSens() {
		return CodeSensSoldCpte;
	}

	/**
	 * Returns MtSoldCpte as stored; the sens from getSens is not applied to it.
	 */
	public long getSolde() {
		return MtSoldCpte;
	}

	public String getDevise() {
		return CodeDeviseSoldCpte;
	}

	/** The deferred card outstanding (CBMtEncours2). */
	public long getCBMtEncours2() {
		return CBMtEncours2;
	}

	/**
	 * Same field as getCBMtEncours; CBMtEncours2 is read only through getCBMtEncours2.
	 */
	public long getEncours() {
		return CBMtEncours;
	}

	public ArrayList<HistoOp> getListeHistoOp() {
		return ListeHisto;
	}

}
