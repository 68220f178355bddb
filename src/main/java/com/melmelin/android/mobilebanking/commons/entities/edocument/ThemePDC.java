/*
 * Top level of the tree held by InfoParamEdocument. It holds three strings, an int RangThm and a
 * list of SujetPDC. The full constructor also passes a return code and label up to RetourObject,
 * while the no-argument one leaves every field at its default for filling through setters.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemePDC extends RetourObject implements Serializable{

	private static final long serialVersionUID = 1456133528826925520L;

	private String IdntThm;
	/**
	 * Declared above LiblThm, which Java allows because a method may read a field declared later
	 * in the class body.
	 */
	public String getLiblThm() {
		return LiblThm;
	}

	private String LiblThm;
	
	private String DescThm;
	
	private int RangThm;

	public void setRangThm(int rangThm) {
		this.RangThm = rangThm;
	}

	private ArrayList<SujetPDC> LstSujtPdc;

	public void setIdntThm(String idntThm) {
		this.IdntThm = idntThm;
	}

	public void setLiblThm(String liblThm) {
		this.LiblThm = liblThm;
	}

	public void setLstSujtPdc(ArrayList<SujetPDC> lstSujtPdc) {
		this.LstSujtPdc = lstSujtPdc;
	}

	public void setDescThm(String descThm) {
		this.DescThm = descThm;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes alter this theme's subjects.
	 */
	public ArrayList<SujetPDC> getLstSujtPdc() {
		return LstSujtPdc;
	}
	
	public ThemePDC() {

	}

	/**
	 * The parameter names match the fields, so each assignment needs this.; without it a parameter
	 * would be assigned to itself and the field would stay null.
	 */
	public ThemePDC(String codeRetour, String libelleRetour, String IdntThm,String LiblThm,
			String DescThm, int RangThm, ArrayList<SujetPDC> LstSujetPdc) {
		// Must be the first statement; it hands the two values to RetourObject's two-argument
		// constructor.
		super(codeRetour, libelleRetour);
		this.IdntThm = IdntThm;
		this.LiblThm = LiblThm;
		this.DescThm = DescThm;
		this.RangThm = RangThm;
		// Stores the caller's list as it is, so later additions to it show through getLstSujtPdc.
		this.LstSujtPdc = LstSujetPdc;
	}

	/**
	 * Returns 0 for a theme built with the no-argument constructor whose setRangThm never ran.
	 */
	public int getRangThm() {
		return RangThm;
	}
}
