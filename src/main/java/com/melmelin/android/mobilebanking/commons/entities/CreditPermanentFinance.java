/*
 * Holds the outcome of a financing request on the revolving credit: the available amount, the new
 * monthly payment, the request reference, the request and release dates, and the release
 * authorisation number, alongside the return data inherited from RetourObject. The last methods
 * return the request date, the new monthly payment and the inherited return label under other
 * names.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

public class CreditPermanentFinance extends RetourObject implements Serializable {

	private static final long serialVersionUID = -5868423720681314333L;
	private double MontantDisponible;
	private double NouvelleMensualite;
	private String ReferenceDemande;
	private Date DateCreationDemande;
	private Date DateDeblocageFinancement;
	private String NumeroAutorisationDeblocage;



	public void setDateCreationDemande(Date dateCreationDemande) {
		DateCreationDemande = dateCreationDemande;
	}



	public void setDateDeblocageFinancement(Date dateDeblocageFinancement) {
		DateDeblocageFinancement = dateDeblocageFinancement;
	}



	public Date getDateCreationDemande() {
		return DateCreationDemande;
	}

	public void setReferenceDemande(String referenceDemande) {
		ReferenceDemande = referenceDemande;
	}


	public double getNouvelleMensualite() {
		return NouvelleMensualite;
	}


	/**
	 * Takes a boxed Double into a primitive double, so a null argument throws
	 * NullPointerException; setNouvelleMensualite behaves the same.
	 */
	public void setMontantDisponible(Double montantDisponible) {
		MontantDisponible = montantDisponible;
	}



	public void setNouvelleMensualite(Double nouvelleMensualite) {
		NouvelleMensualite = nouvelleMensualite;
	}

	public void setNumeroAutorisationDeblocage(String numeroAutorisationDeblocage) {

		NumeroAutorisationDeblocage = numeroAutorisationDeblocage;
	}


	public double getMontantDisponible() {
		return MontantDisponible;
	}

	// Names the revolving credit screens call
	public Date getDateDemande() { return getDateCreationDemande(); }
	public double getMensualite() { return getNouvelleMensualite(); }
	public String getLibelleErreur() { return getLibelleRetour(); }
}
