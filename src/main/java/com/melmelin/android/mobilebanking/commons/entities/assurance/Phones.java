/*
 * Holds two phone-number strings for a contract, phoneContrat and phoneSinistre. DetailsAssurance
 * keeps one instance. Values are stored as given, with no format check.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class Phones implements Serializable {

	private String phoneContrat;
	private String phoneSinistre;

	private static final long serialVersionUID = -2903879229552566977L;

	public void setPhoneContrat(String phoneContrat) {
		this.phoneContrat = phoneContrat;
	}

	public void setPhoneSinistre(String phoneSinistre) {
		this.phoneSinistre = phoneSinistre;
	}

	public String getPhoneContrat() {
		return phoneContrat;
	}

	public String getPhoneSinistre() {
		return phoneSinistre;
	}
}
