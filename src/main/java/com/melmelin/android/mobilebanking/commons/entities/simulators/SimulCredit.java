/*
 * Holds a credit simulator's limits and rate tables as a serializable RetourObject subclass:
 * minimum and maximum amounts and durations, an error code and labels, and three grids of fee,
 * rate and usury-rate entries. Every field goes through plain accessors with no checks, so nothing
 * here keeps mtMin at or below mtMax or dureeMin at or below dureeMax.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulCredit extends RetourObject  implements Serializable  {

	/**
	 * Fixed version ID used by Java serialization; a serialized copy reads back only while this
	 * value and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 8869995194982626735L;
	private String codeErreur;
	private String libelle;
	private String libelleErreur;
	private long mtMax;
	private long mtMin;
	private int dureeMax;
	private int dureeMin;
	/**
	 * The three grids are stored and returned by reference, so a caller that edits a returned list
	 * changes this object too; each is null until its setter runs.
	 */
	private ArrayList<SimulCreditFrais> grilleFrais;
	private ArrayList<SimulCreditTx> grilleTx;
	private ArrayList<SimulCreditTxUsure> grilleTxUsure;
	
	/**
	 * @param dureeMax the dureeMax to set
	 */
	public void setDureeMax(int dureeMax) {
		this.dureeMax = dureeMax;
	}

	/**
	 * @param dureeMin the dureeMin to set
	 */
	public void setDureeMin(int dureeMin) {
		this.dureeMin = dureeMin;
	}

	/**
	 * @param grilleTxUsure the grilleTxUsure to set
	 */
	public void setGrilleTxUsure(ArrayList<SimulCreditTxUsure> grilleTxUsure) {
		this.grilleTxUsure = grilleTxUsure;
	}

	/**
	 * @return the dureeMax
	 */
	public int getDureeMax() {
		return dureeMax;
	}



	/**
	 * @return the dureeMin
	 */
	public int getDureeMin() {
		return dureeMin;
	}

	public ArrayList<SimulCreditFrais> getGrilleFrais() {
		return grilleFrais;
	}



	public ArrayList<SimulCreditTx> getGrilleTx() {
		return grilleTx;
	}

	/**
	 * @return the grilleTxUsure
	 */
	public ArrayList<SimulCreditTxUsure> getGrilleTxUsure() {
		return grilleTxUsure;
	}

	public long getMtMax() {
		return mtMax;
	}



	public long getMtMin() {
		return mtMin;
	}

	public void setMtMax(long mtMax) {
		this.mtMax = mtMax;
	}

	public void setMtMin(long mtMin) {
		this.mtMin = mtMin;
	}
	
	public String getCodeErreur() {
		return codeErreur;
	}
	
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setLibelleErreur(String libelleErreur) {
		this.libelleErreur = libelleErreur;
	}

	public void setGrilleFrais(ArrayList<SimulCreditFrais> grilleFrais) {
		this.grilleFrais = grilleFrais;
	}

	public void setGrilleTx(ArrayList<SimulCreditTx> grilleTx) {
		this.grilleTx = grilleTx;
	}

	public void setCodeErreur(String codeErreur) {
		this.codeErreur = codeErreur;
	}

	/**
	 * Aliases that return the same values as getMtMin and getMtMax, so callers using either name
	 * see identical bounds.
	 */
	public long getMontantMin() { return getMtMin(); }
	public long getMontantMax() { return getMtMax(); }
}
