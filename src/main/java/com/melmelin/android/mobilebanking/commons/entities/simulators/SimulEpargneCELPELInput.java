/*
 * Collects the inputs of a CEL/PEL savings simulation: opening date, duration, legal notice,
 * calculation mode, rate, phone numbers, savings type, payment frequency and the initial and
 * periodic deposit amounts. Every field is a String with a plain setter and getter, so no parsing,
 * range or format check happens here and numbers and dates are left for whoever reads them to
 * convert.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulEpargneCELPELInput implements Serializable {
	

	private static final long serialVersionUID = -1925304994901195129L;
	
	/**
	 * Fields start with an upper-case letter, so most setters assign them without a this prefix;
	 * if a field were renamed to match its setter parameter, that unprefixed assignment would set
	 * the parameter to itself and leave the field unchanged.
	 */
	private String DateOuverture;
	private String Duree;
	private String MentionsLegales;
	private String ModeCalcul;
	/**
	 * Rate, duration and deposit amounts are text, stored exactly as given; every field stays null
	 * until its setter runs.
	 */
	private String Taux;
	private String Tel;
	private String TelCout;
	private String TypeEpargne;
	private String TypeFrequence;
	private String VersInitial;
	private String VersPeriodique;

	public void setDateOuverture(String dateOuverture) {
		DateOuverture = dateOuverture;
	}

	public void setDuree(String duree) {
		Duree = duree;
	}

	public void setMentionsLegales(String mentionsLegales) {
		this.MentionsLegales = mentionsLegales;
	}

	public void setModeCalcul(String modeCalcul) {
		ModeCalcul = modeCalcul;
	}

	public void setTaux(String taux) {
		Taux = taux;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public void setTelCout(String telCout) {
		TelCout = telCout;
	}

	public void setTypeEpargne(String typeEpargne) {
		TypeEpargne = typeEpargne;
	}

	public void setTypeFrequence(String typeFrequence) {
		TypeFrequence = typeFrequence;
	}

	public void setVersInitial(String versInitial) {
		VersInitial = versInitial;
	}

	public void setVersPeriodique(String versPeriodique) {
		VersPeriodique = versPeriodique;
	}

	public String getDateOuverture() {
		return DateOuverture;
	}

	public String getDuree() {
		return Duree;
	}

	public String getMentionsLegales() {
		return MentionsLegales;
	}

	public String getModeCalcul() {
		return ModeCalcul;
	}

	public String getTaux() {
		return Taux;
	}

	public String getTel() {
		return Tel;
	}

	public String getTelCout() {
		return TelCout;
	}

	public String getTypeEpargne() {
		return TypeEpargne;
	}

	public String getTypeFrequence() {
		return TypeFrequence;
	}

	public String getVersInitial() {
		return VersInitial;
	}

	public String getVersPeriodique() {
		return VersPeriodique;
	}
	

}
