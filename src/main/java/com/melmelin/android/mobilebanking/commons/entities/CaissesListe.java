/*
 * Server answer that wraps a list of Caisse entries. The list reference is stored as given and
 * stays null until setListCaisses runs, and getCaisses returns that same list.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contient la liste des caisses que l'on peut rencontrer
 * 
 */
public class CaissesListe extends RetourObject implements Serializable
{
	private static final long	serialVersionUID	= -1012513904612879134L;
	private ArrayList<Caisse>	listCaisses;

	public void setListCaisses(ArrayList<Caisse> listCaisses)
	{
		this.listCaisses = listCaisses;
	}

	public ArrayList<Caisse> getListCaisses()
	{
		return listCaisses;
	}

	public ArrayList<Caisse> getCaisses()
	{
		return getListCaisses();
	}
}
