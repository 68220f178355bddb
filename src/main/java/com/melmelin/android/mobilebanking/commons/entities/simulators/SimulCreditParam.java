/*
 * Packages the setup data for a credit simulator as a serializable RetourObject subclass: a list
 * of SimulCreditParamItem offers, a contact phone number, legal notice text and a mode label.
 * Values pass through plain accessors with no checks, and the offer list is reachable under two
 * getter names.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulCreditParam extends RetourObject implements Serializable {

	private static final long serialVersionUID = -2690736483148874012L;
	
	/**
	 * Stored and returned by reference, so edits to the returned list show up here; null until
	 * setGrilleParam runs.
	 */
	private ArrayList<SimulCreditParamItem> grilleParam;
	public void setGrilleParam(ArrayList<SimulCreditParamItem> grilleParam) {
		this.grilleParam = grilleParam;
	}

	private String contactTel;
	private String mentionLegales;
	private String modeLibelle;
	
	public String getContactTel() {
		return contactTel;
	}

	public void setMentionLegales(String mentionLegales) {
		this.mentionLegales = mentionLegales;
	}

	public void setModeLibelle(String modeLibelle) {
		this.modeLibelle = modeLibelle;
	}
	public String getModeLibelle() {
		return modeLibelle;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public ArrayList<SimulCreditParamItem> getGrilleParam() {
		return grilleParam;
	}

	public String getMentionLegales() {
		return mentionLegales;
	}
	
	
	

	

	/**
	 * Alias for getGrilleParam, giving the same list instance under another name.
	 */
	public ArrayList<SimulCreditParamItem> getItems() { return getGrilleParam(); }
}
