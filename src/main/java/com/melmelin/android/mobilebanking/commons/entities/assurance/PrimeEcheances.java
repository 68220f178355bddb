/*
 * Holds a contract's amounts as primitive doubles, together with a fract string and an Echeance
 * schedule. No arithmetic happens here, so primeAn, primeFract, remise and fraisGest are
 * independent values, each returned exactly as set.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class PrimeEcheances implements Serializable {

	private String fract;
	/**
	 * Primitive doubles read 0.0 when never set, so a missing amount cannot be told apart from
	 * zero.
	 */
	private double primeAn;
	private double primeFract;
	private double remise;
	private double fraisGest;
	/**
	 * Public, so callers can replace it directly as well as through setEcheancier.
	 */
	public Echeance echeancier;

	private static final long serialVersionUID = -2903879229552555977L;

	public void setFract(String fract) {
		this.fract = fract;
	}

	public void setPrimeAn(double primeAn) {
		this.primeAn = primeAn;
	}

	public void setPrimeFract(double primeFract) {
		this.primeFract = primeFract;
	}

	public void setRemise(double remise) {
		this.remise = remise;
	}

	public void setFraisGest(double fraisGest) {
		this.fraisGest = fraisGest;
	}

	public void setEcheancier(Echeance echeancier) {
		this.echeancier= echeancier;
	}

	public String getFract() {
		return fract;
	}

	public double getPrimeAn() {
		return primeAn;
	}

	public double getPrimeFract() {
		return primeFract;
	}

	public double getRemise() {
		return remise;
	}

	public double getFraisGest() {
		return fraisGest;
	}

	public Echeance getEcheancier() {
		return echeancier;
	}
}
