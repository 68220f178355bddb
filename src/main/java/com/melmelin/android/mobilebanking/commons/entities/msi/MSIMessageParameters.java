/*
 * MSI parameters response extending RetourObject. It holds a list of MSIMessageReason entries and
 * a legal-information string, each stored and returned as given.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;

/**
 * A class to handle Parameters from MSI
 * 
 *
 */
public class MSIMessageParameters extends RetourObject {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class shape stays the
	 * same.
	 */
	private static final long serialVersionUID = -5743040203395235773L;

	private ArrayList<MSIMessageReason> reasons;

	private String legalInfos;

	/**
	 * @return the reasons
	 */
	public ArrayList<MSIMessageReason> getReasons() {
		return reasons;
	}
	
	public void setReasons(ArrayList<MSIMessageReason> reasons) {
		this.reasons = reasons;
	}
	
	public void setLegalInfos(String legalInfos) {
		this.legalInfos = legalInfos;
	}

	public String getLegalInfos() {
		return legalInfos;
	}
}
