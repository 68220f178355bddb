/*
 * Pairs a duration range, given by two int bounds, with a nominal rate held as a long, as plain
 * serializable fields.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulCreditTxDuree implements Serializable {

	private static final long serialVersionUID = 8612246459537930025L;
	
	private int dureeBorneInf;
	private int dureeBorneSup;
	/**
	 * A long, so the rate has no fractional part in this field; nothing here checks that
	 * dureeBorneInf is below dureeBorneSup.
	 */
	private long txNominal;
	
	public int getDureeBorneInf() {
		return dureeBorneInf;
	}
	public int getDureeBorneSup() {
		return dureeBorneSup;
	}
	public long getTxNominal() {
		return txNominal;
	}

	public void setDureeBorneInf(int dureeBorneInf) {
		this.dureeBorneInf = dureeBorneInf;
	}
	
	public void setDureeBorneSup(int dureeBorneSup) {
		this.dureeBorneSup = dureeBorneSup;
	}
	
	
	public void setTxNominal(long txNominal) {
		this.txNominal = txNominal;
	}
	
	
}
