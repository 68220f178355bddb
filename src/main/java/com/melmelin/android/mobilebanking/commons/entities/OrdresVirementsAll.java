/*
 * Carries OrdreVirement entries split into seven lists, one per field, together with the return
 * code and label inherited from RetourObject. Each list is stored and returned by reference with
 * no copy, so a caller that edits a returned list edits the one held here. Every list starts as
 * null and stays null until its setter runs, so readers must check for null before iterating.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdresVirementsAll extends RetourObject implements Serializable {

	private static final long serialVersionUID = 9071068980018500266L;
	/**
	 * Nothing stops one order from appearing in several lists; each setter replaces only its own
	 * list and leaves the others untouched.
	 */
	private ArrayList<OrdreVirement> ListAnnule;
	private ArrayList<OrdreVirement> ListExecute;
	private ArrayList<OrdreVirement> ListRefuse;
	private ArrayList<OrdreVirement> ListStocke;
	private ArrayList<OrdreVirement> ListEnCours;
	private ArrayList<OrdreVirement> ListAttenteDecision;
	private ArrayList<OrdreVirement> ListEnCoursAnnulation;
	
	public void setListAnnule(ArrayList<OrdreVirement> listAnnule) {
		ListAnnule = listAnnule;
	}
	public void setListAttenteDecision(ArrayList<OrdreVirement> listAttenteDecision) {
		ListAttenteDecision = listAttenteDecision;
	}
	public ArrayList<OrdreVirement> getListAnnule() {
		return ListAnnule;
	}
	public void setListEnCoursAnnulation(
			ArrayList<OrdreVirement> listEnCoursAnnulation) {
		ListEnCoursAnnulation = listEnCoursAnnulation;
	}
	public void setListExecute(ArrayList<OrdreVirement> listExecute) {
		ListExecute = listExecute;
	}
	public void setListRefuse(ArrayList<OrdreVirement> listRefuse) {
		ListRefuse = listRefuse;
	}
	public ArrayList<OrdreVirement> getListExecute() {
		return ListExecute;
	}
	public ArrayList<OrdreVirement> getListRefuse() {
		return ListRefuse;
	}
	public ArrayList<OrdreVirement> getListStocke() {
		return ListStocke;
	}

	public void setListEnCours(ArrayList<OrdreVirement> listEnCours) {
		ListEnCours = listEnCours;
	}

	public ArrayList<OrdreVirement> getListAttenteDecision() {
		return ListAttenteDecision;
	}
	
	public ArrayList<OrdreVirement> getListEnCours() {
		return ListEnCours;
	}
	public ArrayList<OrdreVirement> getListEnCoursAnnulation() {
		return ListEnCoursAnnulation;
	}

	public void setListStocke(ArrayList<OrdreVirement> listStocke) {
		ListStocke = listStocke;
	}

}
