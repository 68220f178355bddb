/*
 * Bottom level of the ThemePDC, SujetPDC, NaturePDC tree. It holds four strings, set through
 * setters, and no child list.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

public class NaturePDC extends RetourObject implements Serializable{
	

	/**
	 * Java serialization checks this number when reading an instance back, so changing it breaks
	 * compatibility with earlier serialized forms.
	 */
	private static final long serialVersionUID = 5431533202710216252L;

	private String IdntNature;
	
	private String LibNature;
	
	private String DescNature;
	
	private String StckNature;

	public void setDescNature(String descNature) {
		this.DescNature = descNature;
	}

	public void setIdntNature(String idntNature) {
		this.IdntNature = idntNature;
	}

	public void setLibNature(String libNature) {
		this.LibNature = libNature;
	}

	public void setStckNature(String stckNature) {
		this.StckNature = stckNature;
	}
	
	
}
