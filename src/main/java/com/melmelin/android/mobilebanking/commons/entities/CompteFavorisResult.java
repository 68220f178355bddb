/*
 * Server answer that stores a list of CompteInterneSynt accounts, exactly as passed to
 * setListeComptes.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.util.ArrayList;

public class CompteFavorisResult extends RetourObject
{
	private static final long	serialVersionUID	= 1781530650788804426L;
	private ArrayList<CompteInterneSynt>	ListeComptes;
	public void setListeComptes(ArrayList<CompteInterneSynt> listeComptes)
	{
		ListeComptes = listeComptes;
	}
}
