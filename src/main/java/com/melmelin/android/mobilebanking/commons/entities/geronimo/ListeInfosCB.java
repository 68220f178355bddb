/*
 * Result object extending RetourObject that holds a list of InfosCB entries, passed straight
 * through its setter and getter.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeInfosCB extends RetourObject implements Serializable {
	
	private static final long serialVersionUID = 3495383773492430505L;

	private ArrayList<InfosCB> ListInfosCB;
	
	public void setListInfosCB(ArrayList<InfosCB> a) { ListInfosCB=a; }
	/**
	 * Returns null until the setter has run.
	 */
	public ArrayList<InfosCB> getListInfosCB() {return ListInfosCB;}
}
