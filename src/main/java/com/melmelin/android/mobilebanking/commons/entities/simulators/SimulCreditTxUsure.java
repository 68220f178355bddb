/*
 * Holds a ceiling, a floor and a rate, each as a long with plain accessors. All three start at 0,
 * and each setter stores its value unchanged.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulCreditTxUsure implements Serializable {
	
	private static final long serialVersionUID = 4223779528501439045L;
	
	private long mtPlafondFinance;
	private long mtPlancherFinance;
	/**
	 * Declared as a long, so it can hold only whole values.
	 */
	private long txUsure;

	public long getMtPlafondFinance() {
		return mtPlafondFinance;
	}
	public long getMtPlancherFinance() {
		return mtPlancherFinance;
	}
	public long getTxUsure() {
		return txUsure;
	}
	public void setMtPlafondFinance(long mtPlafondFinance) {
		this.mtPlafondFinance = mtPlafondFinance;
	}
	public void setMtPlancherFinance(long mtPlancherFinance) {
		this.mtPlancherFinance = mtPlancherFinance;
	}
	public void setTxUsure(long txUsure) {
		this.txUsure = txUsure;
	}
}
