/*
 * Carries four lists of PrelevementDetail plus the inherited return code and label, and offers
 * alias getters for the synthesis screens. getCode and getMessage forward to getCodeRetour and
 * getLibelleRetour, and getPrelevements returns the PrelevementsAtt list itself, so it always
 * matches getPrelevementsAtt.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PrelevementsByCompte extends RetourObject implements Serializable {

	private static final long serialVersionUID = -8533970295588906467L;

	/**
	 * PrelevementsCli, PrelevementsRej and PrelevementsExe have setters only, so only
	 * PrelevementsAtt can be read through this class.
	 */
	private ArrayList<PrelevementDetail> PrelevementsCli;

	private ArrayList<PrelevementDetail> PrelevementsAtt;

	private ArrayList<PrelevementDetail> PrelevementsRej;

	private ArrayList<PrelevementDetail> PrelevementsExe;

	public void setPrelevementsAtt(ArrayList<PrelevementDetail> prelevementsAtt) {
		PrelevementsAtt = prelevementsAtt;
	}

	public void setPrelevementsCli(ArrayList<PrelevementDetail> prelevementsCli) {
		PrelevementsCli = prelevementsCli;
	}

	public ArrayList<PrelevementDetail> getPrelevementsAtt() {
		return PrelevementsAtt;
	}
	
	public void setPrelevementsRej(ArrayList<PrelevementDetail> prelevementsRej) {
		PrelevementsRej = prelevementsRej;
	}

	public void setPrelevementsExe(ArrayList<PrelevementDetail> prelevementsExe) {
		PrelevementsExe = prelevementsExe;
	}

	/**
	 * The return code and label, and the pending direct debits, under the names of the synthesis
	 * screens.
	 */
	public String getCode() {
		return getCodeRetour();
	}

	/**
	 * Overrides RetourObject.getMessage with the same behaviour, so either call yields the
	 * inherited label.
	 */
	public String getMessage() {
		return getLibelleRetour();
	}

	public ArrayList<PrelevementDetail> getPrelevements() {
		return PrelevementsAtt;
	}
}
