/*
 * Holds two strings, a list of Integer values and a list of ThemePDC. Each ThemePDC holds SujetPDC
 * entries, which in turn hold NaturePDC entries, so this object is the root of a three-level tree.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoParamEdocument extends RetourObject implements Serializable {

	private static final long serialVersionUID = 5181990377744605268L;
	
	private String IdntPDC;

	private String LiblPDC;

	/**
	 * The elements are boxed Integer values, so the list can hold null entries, and unboxing one
	 * of them to int throws NullPointerException.
	 */
	private ArrayList<Integer> LstAnneeDispo;

	private ArrayList<ThemePDC> LstThmPdc;

	public void setLstAnneeDispo(ArrayList<Integer> lstAnneeDispo) {
		this.LstAnneeDispo = lstAnneeDispo;
	}

	public void setLstThmPdc(ArrayList<ThemePDC> lstThmPdc) {
		this.LstThmPdc = lstThmPdc;
	}

	public void setIdntPDC(String idntPDC) {
		this.IdntPDC = idntPDC;
	}

	public void setLiblPDC(String liblPDC) {
		this.LiblPDC = liblPDC;
	}

	/**
	 * Returns the stored list itself, not a copy, or null if the setter never ran.
	 */
	public ArrayList<Integer> getLstAnneeDispo() {
		return this.LstAnneeDispo;
	}

	/**
	 * Returns the stored list itself, so the caller can add or remove themes in place.
	 */
	public ArrayList<ThemePDC> getLstThmPdc() {
		return this.LstThmPdc;
	}
}
