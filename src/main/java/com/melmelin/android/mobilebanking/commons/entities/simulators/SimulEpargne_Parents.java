/*
 * Wraps a list of SimulEpargneGeneric product descriptions in a serializable RetourObject
 * subclass; the list is stored and returned by reference and is null until setListEpargne is
 * called.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulEpargne_Parents extends RetourObject implements Serializable{

	private static final long serialVersionUID = 5632521665531237853L;
	private ArrayList<SimulEpargneGeneric> listEpargne;
	public void setListEpargne(ArrayList<SimulEpargneGeneric> listEpargne) {
		this.listEpargne = listEpargne;
	}
	
	public ArrayList<SimulEpargneGeneric> getListEpargne() {
		return this.listEpargne;
	}
}
