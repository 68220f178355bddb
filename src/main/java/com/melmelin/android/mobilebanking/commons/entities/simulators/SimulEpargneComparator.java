/*
 * Groups the inputs and outcomes of a savings comparison: a duration, an initial deposit, a
 * monthly payment and a list of SimulEpargneObject results, each with a plain getter and setter.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulEpargneComparator  implements Serializable{
	
	private static final long serialVersionUID = -8580352849150637068L;
	
	
	private int duree;
	private ArrayList<SimulEpargneObject> listEpargne;
	/**
	 * placementInitial is an int while versementMensuel is a float, so the initial amount holds no
	 * fractional part and the monthly amount holds one only to float precision.
	 */
	private int placementInitial;
	private float versementMensuel;
	
	public int getDuree() {
		return duree;
	}
	
	public ArrayList<SimulEpargneObject> getListEpargne() {
		return listEpargne;
	}
	
	public int getPlacementInitial() {
		return placementInitial;
	}
	public float getVersementMensuel() {
		return versementMensuel;
	}

	public void setDuree(int duree) {
		this.duree = duree;
	}

	public void setListEpargne(ArrayList<SimulEpargneObject> listEpargne) {
		this.listEpargne = listEpargne;
	}

	public void setPlacementInitial(int placementInitial) {
		this.placementInitial = placementInitial;
	}

	public void setVersementMensuel(float versementMensuel) {
		this.versementMensuel = versementMensuel;
	}
}
