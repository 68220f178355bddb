/*
 * Wraps a list of Connexion entries with RetourObject's return status. The list is created empty
 * at construction and has no setter, so callers fill it through the reference returned by
 * getListeConnexion.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.util.ArrayList;

public class ListeConnexionTdc extends RetourObject{

	private static final long serialVersionUID = -5552070740027413033L;
	
	private ArrayList<Connexion> _listeConnexion = new ArrayList<Connexion>();
	
	public ListeConnexionTdc() {
		super();
	}

	public ArrayList<Connexion> getListeConnexion() {
		return _listeConnexion;
	}
	
}
