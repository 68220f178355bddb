/*
 * Carries two string codes and a boolean flag, and has two constructors. The copy constructor
 * rebuilds all three values from another instance, while the no-argument one leaves the strings
 * null and the flag false for filling through setters.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

public class FamilleEdoc extends RetourObject implements Serializable {

	private static final long serialVersionUID = -1925397256097730451L;

	private String CodeEtatServNumrRelv;
	
	private String CodeFamlPrdtRelv; 
	
	private boolean IndicDemtCommClnt;
	
	public void setIndicDemtCommClnt(boolean indicDemtCommClnt) {
		this.IndicDemtCommClnt = indicDemtCommClnt;
	}

	public String getCodeEtatServNumrRelv() {
		return this.CodeEtatServNumrRelv;
	}

	public String getCodeFamlPrdtRelv() {
		return this.CodeFamlPrdtRelv;
	}

	public boolean isIndicDemtCommClnt() {
		return this.IndicDemtCommClnt;
	}

	/**
	 * Reads the source only through its getters and copies just the three fields declared here, so
	 * the RetourObject part comes from its no-argument constructor, not from the source. A null
	 * argument throws NullPointerException.
	 */
	public FamilleEdoc(FamilleEdoc edoc) {
		this.CodeEtatServNumrRelv = edoc.getCodeEtatServNumrRelv();
		this.CodeFamlPrdtRelv = edoc.getCodeFamlPrdtRelv();
		this.IndicDemtCommClnt = edoc.isIndicDemtCommClnt();
	}
	
	/**
	 * Declaring the copy constructor removes the implicit default one, so this empty constructor
	 * has to be written out for plain construction.
	 */
	public FamilleEdoc(){

	}

	public void setCodeEtatServNumrRelv(String codeEtatServNumrRelv) {
		this.CodeEtatServNumrRelv = codeEtatServNumrRelv;
	}

	public void setCodeFamlPrdtRelv(String codeFamlPrdtRelv) {
		this.CodeFamlPrdtRelv = codeFamlPrdtRelv;
	}
}
