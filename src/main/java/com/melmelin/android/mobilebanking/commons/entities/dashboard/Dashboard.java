/*
 * Gathers one dashboard result on top of the RetourObject base: the subscriber's Authent, the
 * client's consolidated info, the messaging status, account details, projects, alerts and a list
 * of data-type strings. Every object and list field starts as a new empty instance, so getters
 * return non-null values until a setter stores null. Setters keep the reference they receive
 * rather than copying it.
 */
package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entité "Tableau de bord"
 */
public class Dashboard extends RetourObject implements Serializable {

	private static final long serialVersionUID = 1567189361274345430L;

	/** The alertes. */
	private ArrayList<GeronimoDashAlerte> listAlertes = new ArrayList<GeronimoDashAlerte>();

	private Authent Abonne = new Authent();
	private DashInfosConsCli InfosConsClient = new DashInfosConsCli();
	private DashMSI Msi = new DashMSI();
	/**
	 * Set on its own; nothing here keeps it equal to the size of ListProjets.
	 */
	private int NbProjetTotal;
	private ArrayList<DashDetailCompte> ListDetailCompte = new ArrayList<DashDetailCompte>();
	private ArrayList<GeronimoProjet> ListProjets = new ArrayList<GeronimoProjet>();

	private ArrayList<String> ListDataType = new ArrayList<String>();

	public void setListAlertes(ArrayList<GeronimoDashAlerte> listAlertes) {
		this.listAlertes = listAlertes;
	}

	public void setListDataType(ArrayList<String> listDataType) {
		ListDataType = listDataType;
	}

	public Authent getAbonne() {
		return Abonne;
	}

	public void setListProjets(ArrayList<GeronimoProjet> listProjets) {
		ListProjets = listProjets;
	}

	public ArrayList<DashDetailCompte> getListDetailCompte() {
		return ListDetailCompte;
	}

	public DashMSI getMsi() {
		return Msi;
	}

	public void setAbonne(Authent abonne) {
		Abonne = abonne;
	}

	/**
	 * Replaces the held list; a list obtained earlier from getListDetailCompte stays the old one
	 * and no longer reflects this object.
	 */
	public void setListDetailCompte(ArrayList<DashDetailCompte> listDetailCompte) {
		ListDetailCompte = listDetailCompte;
	}

	public DashInfosConsCli getInfosConsClient() {
		return InfosConsClient;
	}

	public void setInfosConsClient(DashInfosConsCli infosConsClient) {
		InfosConsClient = infosConsClient;
	}

	public void setMsi(DashMSI msi) {
		Msi = msi;
	}

	public void setNbProjetTotal(int nbProjetTotal) {
		NbProjetTotal = nbProjetTotal;
	}

}
