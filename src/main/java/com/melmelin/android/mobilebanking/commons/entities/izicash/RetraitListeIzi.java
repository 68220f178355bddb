package com.melmelin.android.mobilebanking.commons.entities.izicash;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups withdrawal descriptions into cancelled, expired and valid lists. Each list is stored and
 * returned by reference and stays null until its setter runs, so check each one separately.
 */
public class RetraitListeIzi extends RetourObject implements Serializable {

	/**
	 * @return the listeDescIziAnnules
	 */
	public ArrayList<DescIzi> getListeDescIziAnnules() {
		return ListDescIziAnnules;
	}

	/**
	 * @return the listeDescIziExpires
	 */
	public ArrayList<DescIzi> getListeDescIziExpires() {
		return ListDescIziExpires;
	}

	/**
	 * @return the listeDescIziValides
	 */
	public ArrayList<DescIzi> getListeDescIziValides() {
		return ListDescIziValides;
	}

	/**
	 * @param listeDescIziAnnules the listeDescIziAnnules to set
	 */
	public void setListeDescIziAnnules(ArrayList<DescIzi> listeDescIziAnnules) {
		// Nothing here stops one DescIzi from appearing in more than one of the three lists.
		this.ListDescIziAnnules = listeDescIziAnnules;
	}

	/**
	 * @param listeDescIziExpires the listeDescIziExpires to set
	 */
	public void setListeDescIziExpires(ArrayList<DescIzi> listeDescIziExpires) {
		this.ListDescIziExpires = listeDescIziExpires;
	}

	/**
	 * @param listeDescIziValides the listeDescIziValides to set
	 */
	public void setListeDescIziValides(ArrayList<DescIzi> listeDescIziValides) {
		this.ListDescIziValides = listeDescIziValides;
	}
	
	/**
	 * Liste Descriptions Izi, annulees
	 */
	private ArrayList<DescIzi> ListDescIziAnnules;
	/**
	 * Liste Descriptions Izi, expirees
	 */
	private ArrayList<DescIzi> ListDescIziExpires;
	/**
	 * Liste Descriptions Izi, valides
	 */
	private ArrayList<DescIzi> ListDescIziValides;
}
