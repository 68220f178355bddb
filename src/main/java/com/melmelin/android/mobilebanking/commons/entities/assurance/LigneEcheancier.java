/*
 * One row of an Echeance list: a datePrelev Date and a montant amount.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.Date;

public class LigneEcheancier implements Serializable {

	private Date datePrelev;
	/**
	 * A boxed Double, so it can be null when no amount was set, and auto-unboxing it would then
	 * throw.
	 */
	private Double montant;

	private static final long serialVersionUID = -2903879229552335977L;


	public void setMontant(Double montant) {
		this.montant = montant;
	}

	public void setDatePrelev(Date datePrelev) {
		this.datePrelev = datePrelev;
	}

	public Date getDatePrelev() {
		return datePrelev;
	}

	public Double getMontant() {
		return montant;
	}
}
