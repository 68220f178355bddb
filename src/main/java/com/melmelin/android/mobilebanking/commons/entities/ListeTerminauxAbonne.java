/*
 * Wraps a list of Tdc entries with RetourObject's return status. The list is created empty at
 * construction and has no setter, so callers fill it through the reference returned by
 * getListeTerminaux.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.util.ArrayList;

public class ListeTerminauxAbonne extends RetourObject {

	private static final long serialVersionUID = -5552070740027413033L;
	
	private ArrayList<Tdc> _listeTerminaux = new ArrayList<Tdc>();
	
	public ListeTerminauxAbonne() {
		super();
	}

	public ArrayList<Tdc> getListeTerminaux() {
		return _listeTerminaux;
	}
	
}
