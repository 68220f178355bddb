/*
 * Describes one mobile payment entry, the element type of the list in ShortInfosCB: four string
 * fields, each with a getter and a setter that pass the reference through unchanged.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import java.io.Serializable;

public class PaiementMobile implements Serializable
{
	private static final long serialVersionUID = -5515596651429410296L;
	
	/**
	 * All four fields start null and get no default, so a getter returns null for any value that
	 * was never set.
	 */
	private String IdtGestrPortfCart;
	private String IdntSuppCart;
	private String IndicElgbSuppCartPort;
	private String IndicEnrlCartPortf;
	public void setIdntSuppCart(String idntSuppCart) {
		IdntSuppCart = idntSuppCart;
	}
	public void setIdtGestrPortfCart(String idtGestrPortfCart) {
		IdtGestrPortfCart = idtGestrPortfCart;
	}
	public void setIndicElgbSuppCartPort(String indicElgbSuppCartPort) {
		IndicElgbSuppCartPort = indicElgbSuppCartPort;
	}
	public void setIndicEnrlCartPortf(String indicEnrlCartPortf) {
		IndicEnrlCartPortf = indicEnrlCartPortf;
	}
	public String getIdntSuppCart() {
		return IdntSuppCart;
	}
	public String getIdtGestrPortfCart() {
		return IdtGestrPortfCart;
	}
	public String getIndicElgbSuppCartPort() {
		return IndicElgbSuppCartPort;
	}
	public String getIndicEnrlCartPortf() {
		return IndicEnrlCartPortf;
	}
}
