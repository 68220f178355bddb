/*
 * Result object extending RetourObject that carries a list of FamilleEdoc entries, set in one call
 * and with no getter in this class.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.edocument.FamilleEdoc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ListeFamilleEdoc.java
 */
public class ListeFamilleEdoc extends RetourObject implements Serializable {

	private static final long serialVersionUID = 199233964063950821L;

	/**
	 * Holds the passed list by reference and is null by default.
	 */
	private ArrayList<FamilleEdoc> listFamilleEdoc;

	public void setListFamilleEdoc(ArrayList<FamilleEdoc> arrayList) {listFamilleEdoc=arrayList; }
}
