/*
 * Holds a lower and an upper long bound and the SimulCreditTxDuree list for that band. getTxDuree
 * and setTxDuree read and replace the list reference itself, not a copy, so callers share one
 * list.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulCreditTx implements Serializable{

	private final static long serialVersionUID = -1472999938353234963L;
	
	private long mtBorneInf;
	private long mtBorneSup;
	private ArrayList<SimulCreditTxDuree> tab_txDuree;

	public long getMtBorneInf() {
		return mtBorneInf;
	}
	public long getMtBorneSup() {
		return mtBorneSup;
	}
	public ArrayList<SimulCreditTxDuree> getTxDuree() {
		return tab_txDuree;
	}
	public void setMtBorneInf(long mtBorneInf) {
		this.mtBorneInf = mtBorneInf;
	}
	public void setMtBorneSup(long mtBorneSup) {
		this.mtBorneSup = mtBorneSup;
	}
	public void setTxDuree(ArrayList<SimulCreditTxDuree> tab_txDuree) {
		this.tab_txDuree = tab_txDuree;
	}
}
