/*
 * Holds the caisse's settings for the option: the conditions text, the list of formulas,
 * descriptive text per kind of operation, the home-screen title and detail, three on/off switches,
 * and two document URLs. Most members store or return one field. A few methods return the same
 * values under second names read by other screens, so changing a getter changes its alias too.
 * OIEligibilite starts with an empty instance and reads the formula list from it to find formulas
 * by id.
 */
package com.melmelin.android.mobilebanking.commons.entities.option_internationale;

import java.io.Serializable;
import java.util.ArrayList;

public class OIParamCaisse implements Serializable {

	private String _Conditions;
	/**
	 * Null until setLstFormules runs; OIEligibilite.findFormuleById iterates it directly.
	 */
	private ArrayList<OIFormule> _LstFormules;
	private String _InfoPaiements;
	private String _InfoRetraits;
	private String _InfoVirements;
	private String _AccueilTitre;
	private String _AccueilDetail;
	/**
	 * Primitive booleans, so a switch that is never set reads as false.
	 */
	private boolean _OIActif;
	private boolean _GestionFormuleActif;
	private boolean _VisaActif;

	private String RaisonMsi;
	private String urlTarification;



	private String urlConditionsGenerales;


	public void setGestionFormuleActif(boolean gestionFormuleActif) {
		_GestionFormuleActif = gestionFormuleActif;
	}

	public void setOIActif(boolean oIActif) {
		_OIActif = oIActif;
	}

	public void setVisaActif(boolean visaActif) {
		_VisaActif = visaActif;
	}

	public String getInfoRetraits() {
		return _InfoRetraits;
	}

	public void setInfoRetraits(String infoRetraits) {
		_InfoRetraits = infoRetraits;
	}

	public void setInfoVirements(String infoVirements) {
		_InfoVirements = infoVirements;
	}

	/**
	 * @return the _OIActif
	 */
	public boolean isOIActif() {
		return _OIActif;
	}

	/**
	 * @return the raisonMsi
	 */
	public String getRaisonMsi() {
		return RaisonMsi;
	}

	public void setUrlTarification(String pTarification) {
		urlTarification = pTarification;
	}

	public String getUrlTarification() {
		return urlTarification;
	}

	/* The tariff document and the per-kind details under the names the option's tariff, pending and switch screens read. */
	public String getUrl() {
		return getUrlTarification();
	}

	public String getDetailRetraitsCarte() {
		return getInfoRetraits();
	}

	public String getDetailPaiements() {
		return getInfoPaiements();
	}

	public String getDetailVirements() {
		return getInfoVirements();
	}

	/**
	 * @return the _VisaActif
	 */
	public boolean isVisaActif() {
		return _VisaActif;
	}

	public void setAccueilDetail(String accueilDetail) {
		_AccueilDetail = accueilDetail;
	}

	/**
	 * @return the _GestionFormuleActif
	 */
	public boolean isGestionFormuleActif() {
		return _GestionFormuleActif;
	}

	public String getInfoPaiements() {
		return _InfoPaiements;
	}

	public void setInfoPaiements(String infoPaiements) {
		_InfoPaiements = infoPaiements;
	}

	public String getInfoVirements() {
		return _InfoVirements;
	}

	public ArrayList<OIFormule> getLstFormules() {
		return _LstFormules;
	}

	public void setRaisonMsi(String pRaisonMsi) {
		RaisonMsi = pRaisonMsi;
	}

	public void setUrlConditionsGenerales(String value) {
		urlConditionsGenerales = value;
	}

	public String getUrlConditionsGenerales() {
		return urlConditionsGenerales;
	}

	public String getConditions() {
		return _Conditions;
	}

	/**
	 * The parameter has the same name as the field, hence the this qualifier.
	 */
	public void setAccueilTitre(String _AccueilTitre) {
		this._AccueilTitre = _AccueilTitre;
	}

	public void setConditions(String conditions) {
		_Conditions = conditions;
	}

	public void setLstFormules(ArrayList<OIFormule> lstFormules) {
		_LstFormules = lstFormules;
	}

	/** isOIActif under the name the option's home screen reads. */
	public boolean isActive() {
		return isOIActif();
	}
}
