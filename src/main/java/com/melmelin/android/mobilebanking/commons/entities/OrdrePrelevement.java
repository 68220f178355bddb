package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Représente une échéance de prélèvement sur compte
 *
 */
public class OrdrePrelevement implements Serializable
{
	/**
	 * One direct-debit instalment. Dates and strings start as null, NumPrlvt as 0 and IsSDD as
	 * false.
	 */
	private static final long serialVersionUID = 5326458029013207981L;
	
	private String NumCptDeb;
	private String LibProduit;
	private Date DateComplement;
	private String LibMotif;
	private String LibCompte;
	private String LibComplement;
	private long NumPrlvt;
	private String LibCreancier;
	private String IdRioSdd;
	private Date DatePrelev;
	/**
	 * A float, unlike the long amounts held by the other entities. Nothing in this class scales or
	 * rounds it.
	 */
	private float MtPrelev;
	private String CdDevise;
	private boolean IsSDD;
	
	/**
	 * Retourne la date d'échéance du prélèvement
	 *
	 * @return la date d'échéance
	 */
	public Date getDatePrelev() {
		return DatePrelev;
	}

	/**
	 * Stores the Date reference as given, so later changes to that Date object show through
	 * getDatePrelev().
	 */
	public void setDatePrelev(Date datePrelev) {
		DatePrelev = datePrelev;
	}
	
	public String getLibCompte() {
		return LibCompte;
	}
	
	/**
	 * Retourne le libellé du créancier du prélèvement
	 *
	 * @return le libellé du créancier
	 */
	public String getLibCreancier() {
		return LibCreancier;
	}

	public void setLibCreancier(String libCreancier) {
		LibCreancier = libCreancier;
	}
	
	/**
	 * Retourne le numéro de compte débité par le prélèvement
	 *
	 * @return le numéro de compte
	 */
	public String getNumCptDeb() {
		return NumCptDeb;
	}

	public long getNumPrlvt() {
		return NumPrlvt;
	}

	public void setNumCptDeb(String numCptDeb) {
		NumCptDeb = numCptDeb;
	}
	
	/**
	 * Définit le montant nominal du prélèvement
	 *
	 * @param aMtPrelev le montant nominal
	 */
	public void setMtPrelev(float aMtPrelev) {
		MtPrelev = aMtPrelev;
	}

	/**
	 * Retourne l'identifiant du mandat SDD associé au prélèvement.
	 *
	 * @return l'identifiant du mandat SDD
	 */
	public String getIdRioSdd() {
		return IdRioSdd;
	}

	public void setLibComplement(String libComplement) {
		LibComplement = libComplement;
	}
	
	public void setLibCompte(String libCompte) {
		LibCompte = libCompte;
	}
	
	/**
	 * Retourne le montant nominal du prélèvement
	 *
	 * @return le montant nominal
	 */
	public float getMtPrelev() {
		return MtPrelev;
	}

	public void setLibMotif(String libMotif) {
		LibMotif = libMotif;
	}

	public void setLibProduit(String libProduit) {
		LibProduit = libProduit;
	}

	/**
	 * Associe un code devise au prélèvement
	 *
	 * @param cdDevise code devise à associer au prélèvement
	 */
	public void setCdDevise(String cdDevise) {
		CdDevise = cdDevise;
	}

	public void setIdRioSdd(String idRioSdd) {
		IdRioSdd = idRioSdd;
	}

	public void setDateComplement(Date dateComplement) {
		DateComplement = dateComplement;
	}
	
	/**
	 * IsSDD is independent of IdRioSdd; setting one does not set the other.
	 */
	public void setIsSDD(boolean isSDD) {
		IsSDD = isSDD;
	}
	

}
