/*
 * Describes one fee bracket for a credit simulation: a duration range given by lower and upper int
 * bounds, a minimum and maximum amount, and a fee percentage. All are plain serializable fields
 * with no checks between them, so the bounds can be stored out of order.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulCreditFraisDuree  implements Serializable{

	private static final long serialVersionUID = 7367953751697024908L;
	
	private int dureeBorneInf;
	private int dureeBorneSup;
	private long mtMax;
	private long mtMin;
	/**
	 * Held as a long, so this percentage carries no fractional part in this field.
	 */
	private long pourcentFrais;

	public int getDureeBorneInf() {
		return dureeBorneInf;
	}
	public int getDureeBorneSup() {
		return dureeBorneSup;
	}
	/**
	 * @param pourcentFrais the pourcentFrais to set
	 */
	public void setPourcentFrais(long pourcentFrais) {
		this.pourcentFrais = pourcentFrais;
	}
	public long getMtMin() {
		return mtMin;
	}
	public long getPourcentFrais() {
		return pourcentFrais;
	}

	public void setDureeBorneInf(int dureeBorneInf) {
		this.dureeBorneInf = dureeBorneInf;
	}
	
	public void setDureeBorneSup(int dureeBorneSup) {
		this.dureeBorneSup = dureeBorneSup;
	}
	
	public long getMtMax() {
		return mtMax;
	}

	public void setMtMax(long mtMax) {
		this.mtMax = mtMax;
	}

	public void setMtMin(long mtMin) {
		this.mtMin = mtMin;
	}
}
