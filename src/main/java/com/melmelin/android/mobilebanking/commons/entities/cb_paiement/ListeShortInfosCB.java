/*
 * Wraps a list of ShortInfosCB as a RetourObject. The getter returns null until the setter runs,
 * and the setter keeps the caller's list by reference, so later changes to that list show through
 * the getter.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeShortInfosCB extends RetourObject implements Serializable
{

	private static final long serialVersionUID = -6145193934058259704L;

	public void setListeShortInfosCB(ArrayList<ShortInfosCB> listeShortInfosCB) {
		ListeShortInfosCB = listeShortInfosCB;
	}

	private ArrayList<ShortInfosCB> ListeShortInfosCB;

	public ArrayList<ShortInfosCB> getListeShortInfosCB() {
		return ListeShortInfosCB;
	}

}
