/*
 * Wraps a list of CEL/PEL savings simulation results in a serializable RetourObject subclass;
 * getListItems and getListeSimulCELPEL return the same list.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulEpargneCELPEL extends RetourObject  implements Serializable  {
	
	private static final long serialVersionUID = -8410421538618225436L;
	/**
	 * Stored and returned by reference, so edits to the returned list show up here; null until the
	 * setter runs.
	 */
	private ArrayList<SimulEpargneCELPELItem> ListeSimulCELPEL;
	public void setListeSimulCELPEL(
			ArrayList<SimulEpargneCELPELItem> listeSimulCELPEL) {
		ListeSimulCELPEL = listeSimulCELPEL;
	}
	public ArrayList<SimulEpargneCELPELItem> getListeSimulCELPEL() {
		return ListeSimulCELPEL;
	}
	
	

	public ArrayList<SimulEpargneCELPELItem> getListItems() { return getListeSimulCELPEL(); }
}
