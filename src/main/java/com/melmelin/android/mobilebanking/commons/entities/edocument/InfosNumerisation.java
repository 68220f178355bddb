/*
 * Carries a boolean flag and two string codes, all set through setters.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

public class InfosNumerisation extends RetourObject implements Serializable {

	private static final long serialVersionUID = 1078273408274441843L;

	private boolean IndicDemtCommClnt;
	
	private String CodeEtatServNumrRelv;
	
	/**
	 * Unlike CodeEtatServNumrRelv, this field starts as an empty string rather than null.
	 */
	private String codeMediaNotif;

	/**
	 * This sets codeMediaNotif to "", while CodeEtatServNumrRelv stays null and IndicDemtCommClnt
	 * stays false. The two strings therefore differ when unset, and a null check catches only one
	 * of them.
	 */
	public InfosNumerisation() {
		this.codeMediaNotif = "";
	}

	public void setIndicDemtCommClnt(boolean indicDemtCommClnt) {
		this.IndicDemtCommClnt = indicDemtCommClnt;
	}

	public void setCodeEtatServNumrRelv(String codeEtatServNumrRelv) {
		this.CodeEtatServNumrRelv = codeEtatServNumrRelv;
	}

	public void setCodeMediaNotif(String codeMediaNotif) {
		this.codeMediaNotif = codeMediaNotif;
	}
}
