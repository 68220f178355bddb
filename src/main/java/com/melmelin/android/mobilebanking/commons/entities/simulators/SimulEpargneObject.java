/*
 * Holds one savings product's outcome in a comparison: its title, rate, capital at term, total
 * interest and an array of capital values, each with a plain getter and setter.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulEpargneObject implements Serializable {

	private static final long serialVersionUID = 6285785696591036102L;
	private String titreEpargne;
	/**
	 * Rate and amounts are floats with about seven significant digits, so large sums lose cents;
	 * for example 123456.78f is stored as 123456.78125.
	 */
	private float tauxEpargne;
	private float capitalATerme;
	private float interetTotalEpargne;
	/**
	 * The array is stored and returned by reference, so writes to the returned array change this
	 * object; it is null until set, and nothing ties its length to any duration.
	 */
	private float[] progressListCapital;
	
	public float getCapitalATerme() {
		return capitalATerme;
	}
	public float getInteretTotalEpargne() {
		return interetTotalEpargne;
	}
	public float[] getProgressListCapital() {
		return progressListCapital;
	}
	public float getTauxEpargne() {
		return tauxEpargne;
	}
	public String getTitreEpargne() {
		return titreEpargne;
	}

	public void setTitreEpargne(String titreEpargne) {
		this.titreEpargne = titreEpargne;
	}

	public void setTauxEpargne(float tauxEpargne) {
		this.tauxEpargne = tauxEpargne;
	}

	public void setCapitalATerme(float capitalATerme) {
		this.capitalATerme = capitalATerme;
	}

	public void setInteretTotalEpargne(float interetTotalEpargne) {
		this.interetTotalEpargne = interetTotalEpargne;
	}

	public void setProgressListCapital(float[] progressListCapital) {
		this.progressListCapital = progressListCapital;
	}
}
