/*
 * Holds the summary part of a contract's details: a contrat string, a Phones pair and a
 * PrimeEcheances object. DetailsAssuranceFull extends it with a Descriptif. Every field reads null
 * until its setter runs.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class DetailsAssurance implements Serializable {

	private String contrat;
	private Phones phones;
	private PrimeEcheances primeEcheances;

	private static final long serialVersionUID = -2903879229552588977L;

	public void setContrat(String contrat) {
		this.contrat = contrat;
	}

	public void setPrimeEcheances(PrimeEcheances primeEcheances) {
		this.primeEcheances = primeEcheances;
	}

	public void setPhones(Phones phones) {
		this.phones = phones;
	}

	public String getContrat() {
		return contrat;
	}

	public Phones getPhones() {
		return phones;
	}

	public PrimeEcheances getPrimeEcheances() {
		return primeEcheances;
	}
}
