/*
 * Keeps one process-wide holder of a card info list and a wallet list, created lazily by
 * getInstance; both lists stay null until their setters store them.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import java.io.Serializable;
import java.util.ArrayList;

public class InfosCartesPaiement extends RetourObject implements Serializable
{

	private static final long serialVersionUID = -5267398380068623715L;
	
	private static InfosCartesPaiement instance = null;
	
	protected InfosCartesPaiement() {};
	
	/**
	 * Synchronized so that concurrent first calls cannot each see null and create separate
	 * instances; every later call returns the same object.
	 */
	public static synchronized InfosCartesPaiement getInstance() {
		if (InfosCartesPaiement.instance == null) {
			InfosCartesPaiement.instance = new InfosCartesPaiement();
		}
	    return InfosCartesPaiement.instance;
	}
 
	private ArrayList<InfosCB> ListInfosCB = null;
	private ArrayList<Wallet> ListWallet = null;
	
	public void setListInfosCB(ArrayList<InfosCB> ListInfosCB)
	{
		this.ListInfosCB=ListInfosCB;
	}
	public void setListWallet(ArrayList<Wallet> ListWallet)
	{
		this.ListWallet=ListWallet;
	}
	public ArrayList<InfosCB> getListInfosCB()
	{
		return ListInfosCB;
	}
}
