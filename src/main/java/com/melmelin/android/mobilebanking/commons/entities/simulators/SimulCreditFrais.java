/*
 * Holds one band, given by lower and upper long bounds, and the SimulCreditFraisDuree list
 * attached to it. The list is stored and returned by reference, not copied.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulCreditFrais implements Serializable {
	
	private static final long serialVersionUID = 4223779528501439045L;
	
	private long mtBorneInf;
	private long mtBorneSup;
	/**
	 * Reached through getTabFraisDuree and setTabFraisDuree. Nothing here checks that mtBorneInf
	 * is at most mtBorneSup.
	 */
	private ArrayList<SimulCreditFraisDuree> tab_fraisDuree;

	public long getMtBorneInf() {
		return mtBorneInf;
	}
	public long getMtBorneSup() {
		return mtBorneSup;
	}
	public ArrayList<SimulCreditFraisDuree> getTabFraisDuree() {
		return tab_fraisDuree;
	}
	public void setMtBorneInf(long mtBorneInf) {
		this.mtBorneInf = mtBorneInf;
	}
	public void setMtBorneSup(long mtBorneSup) {
		this.mtBorneSup = mtBorneSup;
	}
	public void setTabFraisDuree(ArrayList<SimulCreditFraisDuree> tab_fraisDuree) {
		this.tab_fraisDuree = tab_fraisDuree;
	}
}
