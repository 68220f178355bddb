/*
 * Wraps a list of InfosToutesCB as a RetourObject; the list stays null until setListInfosToutesCB
 * stores the caller's list by reference, without copying it.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeInfosToutesCB extends RetourObject implements Serializable
{

	private static final long serialVersionUID = -3147330043475820530L;
	
	
	public void setListInfosToutesCB(ArrayList<InfosToutesCB> listInfosToutesCB) {
		ListInfosToutesCB = listInfosToutesCB;
	}

	private ArrayList<InfosToutesCB> ListInfosToutesCB;
	
}
