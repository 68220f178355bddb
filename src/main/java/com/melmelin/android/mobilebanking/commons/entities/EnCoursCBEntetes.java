/*
 * Wraps the list of card header lines from a server reply together with the return code and label
 * that RetourObject supplies. The alias methods at the end return the same list reference and
 * status values under the names other screens read.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class EnCoursCBEntetes extends RetourObject implements Serializable
{
	private static final long serialVersionUID = 6576034743013322546L;
	private ArrayList<EnCoursCBItemEntete> ListEnCoursCBItemEntete;
	  
	public EnCoursCBEntetes()
	{
		super();
	}
	
	public void setListEnCoursCBItemEntete(ArrayList<EnCoursCBItemEntete> aEnCoursCBItemEntete)
	{
	this.ListEnCoursCBItemEntete = aEnCoursCBItemEntete;
	}

	public ArrayList<EnCoursCBItemEntete> getListEnCoursCBItemEntete() {
		return ListEnCoursCBItemEntete;
	}





	// Forms the synthesis and history screens call.
	public ArrayList<EnCoursCBItemEntete> getItems() { return getListEnCoursCBItemEntete(); }
	public ArrayList<EnCoursCBItemEntete> getListeEnCours() { return getListEnCoursCBItemEntete(); }
	/**
	 * Both read the inherited return fields from RetourObject; this class stores no status of its
	 * own.
	 */
	public String getCode() { return getCodeRetour(); }
	public String getMessage() { return getLibelleRetour(); }
}
