package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.util.Date;

/**
 * One driver. bonusMalus is a string, not a number, so it is stored without parsing or range
 * checks.
 */
public class Conducteur {


	private String nom;
	private Date dateNaissance;
	private Date datePermis;
	private String bonusMalus;
	private String situation;

	public void setDateNaissance(Date dateNaissance) {
		this.dateNaissance = dateNaissance;
	}

	public void setDatePermis(Date datePermis) {
		this.datePermis = datePermis;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setSituation(String situation) {
		this.situation = situation;
	}
	
	
	public void setBonusMalus(String bonusMalus) {
		this.bonusMalus = bonusMalus;
	}

}
