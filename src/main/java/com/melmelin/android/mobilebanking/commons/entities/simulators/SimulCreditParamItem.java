/*
 * Describes one credit offer in the simulator parameters: identifiers, a label and a type, plus
 * step sizes and default values for duration and amount. Values pass through plain accessors;
 * getMontantStep and getDureeStep return the same values as the step getters.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulCreditParamItem implements Serializable{
	
	
	private static final long serialVersionUID = -7465915505098065231L;
	private String id;
	private String idOffre;
	private String libelle;
	private String type;
	/**
	 * Duration is an int and amount a long here, matching the int duration and long amount fields
	 * of SimulCredit.
	 */
	private int stepDuree;
	private long stepMontant;
	/**
	 * Nothing checks that a default is a multiple of its step or lies within any range; a step of
	 * zero is stored as given.
	 */
	private int defaultDuree;
	private long defaultMontant;
	
	
	public void setId(String id) {
		this.id = id;
	}
	public void setIdOffre(String idOffre) {
		this.idOffre = idOffre;
	}
	
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	public void setType(String type) {
		this.type = type;
	}

	
	public long getStepMontant() {
		return stepMontant;
	}
	
	
	public String getType() {
		return type;
	}
	/**
	 * @param defaultMontant the defaultMontant to set
	 */
	public void setDefaultMontant(long defaultMontant) {
		this.defaultMontant = defaultMontant;
	}
	public void setStepMontant(long stepMontant) {
		this.stepMontant = stepMontant;
	}

	public String getIdOffre() {
		return idOffre;
	}
	
	public int getStepDuree() {
		return stepDuree;
	}
	public int getDefaultDuree() {
		return defaultDuree;
	}
	
	public long getDefaultMontant() {
		return defaultMontant;
	}
	/**
	 * @param defaultDuree the defaultDuree to set
	 */
	public void setDefaultDuree(int defaultDuree) {
		this.defaultDuree = defaultDuree;
	}
	/**
	 * @param stepDuree the stepDuree to set
	 */
	public void setStepDuree(int stepDuree) {
		this.stepDuree = stepDuree;
	}

	
	

	/**
	 * Aliases returning the same values as getStepMontant and getStepDuree.
	 */
	public long getMontantStep() { return getStepMontant(); }
	public int getDureeStep() { return getStepDuree(); }
}
