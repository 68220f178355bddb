/*
 * Middle level of the tree. Instances sit in a ThemePDC's LstSujtPdc, and each holds three
 * strings, an int RangSujt and its own list of NaturePDC.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SujetPDC extends RetourObject implements Serializable {

	private static final long serialVersionUID = -4960443387730036042L;

	private String IdntSujt;

	private String LibSujt;

	private String DescSujt;

	/**
	 * A primitive int, so it reads 0 when never set, and two entries left unset share the same
	 * value.
	 */
	private int RangSujt;

	private ArrayList<NaturePDC> LstNatrPdc;

	public void setRangSujt(int rangSujt) {
		this.RangSujt = rangSujt;
	}

	/**
	 * Returns the stored string, or null if setIdntSujt never ran.
	 */
	public String getIdntSujt() {
		return this.IdntSujt;
	}

	public void setIdntSujt(String idntSujt) {
		this.IdntSujt = idntSujt;
	}

	public void setLibSujt(String libSujt) {
		this.LibSujt = libSujt;
	}

	/**
	 * Stores the caller's list reference, so later additions to that list also appear here.
	 */
	public void setLstNatrPdc(ArrayList<NaturePDC> lstNatrPdc) {
		this.LstNatrPdc = lstNatrPdc;
	}

	public void setDescSujt(String descSujt) {
		this.DescSujt = descSujt;
	}

}
