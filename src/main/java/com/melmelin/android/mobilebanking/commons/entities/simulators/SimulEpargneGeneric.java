/*
 * Describes one savings product for the simulators: its name, rate, legal notice, allowed duration
 * range, effective date, and minimum and maximum amounts for the initial deposit and for monthly
 * deposits, with a flag for whether monthly deposits are required. Values pass through plain
 * accessors with no checks, so the min and max pairs are not kept in order here.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;
import java.util.Date;

public class SimulEpargneGeneric implements Serializable {

	private static final long serialVersionUID = -5737063223081631975L;
	private String nomEpargne;
	/**
	 * Held as a float, so a rate such as 0.1 is stored only approximately.
	 */
	private float taux;
	private String mentionsLegales;
	private int dureeMin;
	private int dureeMax;
	/**
	 * java.util.Date is mutable and is stored and returned by reference, so a caller that changes
	 * the returned Date changes this object's value too.
	 */
	private Date dateEntreeVigueur;
	/* placement initial */
	private int mtMinVersInit;
	/**
	 * Initial deposit bounds are ints, so they hold whole amounts only.
	 */
	private int mtMaxVersInit;
	/* Versement périodique */
	private boolean isVersMensuelObligatoire;
	/**
	 * Nothing ties these bounds to isVersMensuelObligatoire, so a product whose monthly deposit is
	 * optional can still carry a non-zero minimum.
	 */
	private int mtMinVersMensuel;
	private int mtMaxVersMensuel;
	

	public void setTaux(float taux) {
		this.taux = taux;
	}

	public void setDureeMin(int dureeMin) {
		this.dureeMin = dureeMin;
	}
	
	/**
	 * @param mtMaxVersInit the mtMaxVersInit to set
	 */
	public void setMtMaxVersInit(int mtMaxVersInit) {
		this.mtMaxVersInit = mtMaxVersInit;
	}

	/**
	 * @param mtMaxVersMensuel the mtMaxVersMensuel to set
	 */
	public void setMtMaxVersMensuel(int mtMaxVersMensuel) {
		this.mtMaxVersMensuel = mtMaxVersMensuel;
	}

	/**
	 * @param mtMinVersInit the mtMinVersInit to set
	 */
	public void setMtMinVersInit(int mtMinVersInit) {
		this.mtMinVersInit = mtMinVersInit;
	}

	/**
	 * @param mtMinVersMensuel the mtMinVersMensuel to set
	 */
	public void setMtMinVersMensuel(int mtMinVersMensuel) {
		this.mtMinVersMensuel = mtMinVersMensuel;
	}

	public int getMtMinVersInit() {
		return mtMinVersInit;
	}

	public int getMtMinVersMensuel() {
		return mtMinVersMensuel;
	}

	public String getNomEpargne() {
		return nomEpargne;
	}

	public float getTaux() {
		return taux;
	}

	/**
	 * The boolean field is itself named isVersMensuelObligatoire, so the getter shares the field's
	 * name and the setter drops the leading is.
	 */
	public boolean isVersMensuelObligatoire() {
		return isVersMensuelObligatoire;
	}

	public void setVersMensuelObligatoire(boolean isVersMensuelObligatoire) {
		this.isVersMensuelObligatoire = isVersMensuelObligatoire;
	}

	public int getDureeMax() {
		return dureeMax;
	}

	public int getDureeMin() {
		return dureeMin;
	}

	public String getMentionsLegales() {
		return mentionsLegales;
	}

	public int getMtMaxVersInit() {
		return mtMaxVersInit;
	}

	public int getMtMaxVersMensuel() {
		return mtMaxVersMensuel;
	}

	public void setDureeMax(int dureeMax) {
		this.dureeMax = dureeMax;
	}

	public void setNomEpargne(String nomEpargne) {
		this.nomEpargne = nomEpargne;
	}

	public void setDateEntreeVigueur(Date dateEntreeVigueur) {
		this.dateEntreeVigueur = dateEntreeVigueur;
	}

	public Date getDateEntreeVigueur() {
		return dateEntreeVigueur;
	}

	public void setMentionsLegales(String mentionsLegales) {
		this.mentionsLegales = mentionsLegales;
	}
	
	
}
