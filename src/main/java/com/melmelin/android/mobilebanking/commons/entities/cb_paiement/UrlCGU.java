package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

/**
 * GetCompteursOffreInternational answer: the URL of the international option's price list.
 */
public class UrlCGU extends RetourObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String urlTarification;

	public void setUrlTarification(String urlTarification) {
		this.urlTarification = urlTarification;
	}
}
