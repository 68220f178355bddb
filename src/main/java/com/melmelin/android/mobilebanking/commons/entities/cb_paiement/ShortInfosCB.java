/*
 * Carries the short form of one payment card: card labels and numbers, expiry, account references,
 * two activation flags and its mobile payment entries. Values come in through setters with no
 * parsing or checks, and only the card label, visible number and payment list can be read back
 * here.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortInfosCB implements Serializable{

	/**
	 * Protected with no accessor here; it starts at 0.
	 */
	protected long id;
	private static final long serialVersionUID = 3685529804857232138L;
	
	private String CodeVisuelCarte;
	/**
	 * The expiry is kept as the raw String it was given; nothing parses it.
	 */
	private String DateExpiration;
	private String LibCarte;
	private String LibNumCarteVisible;
	private String LibTitreCarte;
	private String LibTypeDebitCarte;
	private String NumrContCart;
	private String NumrRibCpte;
	private Boolean EtatActivationVad;
	/**
	 * Both flags are boxed and start null, so unboxing them before their setters run throws
	 * NullPointerException.
	 */
	private Boolean IndicInhbVad;
	
	/**
	 * Starts as an empty list, so getListPaiementMobile returns non-null unless
	 * setListPaiementMobile is given null; the setter replaces the list rather than copying into
	 * it.
	 */
	private ArrayList<PaiementMobile> listPaiementMobile = new ArrayList<PaiementMobile>();
	private Boolean IsSelected=false;

	public void setCodeVisuelCarte(String codeVisuelCarte) {
		CodeVisuelCarte = codeVisuelCarte;
	}
	public void setDateExpiration(String dateExpiration) {
		DateExpiration = dateExpiration;
	}
	public void setLibCarte(String libCarte) {
		LibCarte = libCarte;
	}
	public void setLibNumCarteVisible(String libNumCarteVisible) {
		LibNumCarteVisible = libNumCarteVisible;
	}
	public void setLibTitreCarte(String libTitreCarte) {
		LibTitreCarte = libTitreCarte;
	}

	public void setLibTypeDebitCarte(String libTypeDebitCarte) {
		LibTypeDebitCarte = libTypeDebitCarte;
	}
	public void setNumrContCart(String numrContCart) {
		NumrContCart = numrContCart;
	}
	public void setNumrRibCpte(String numrRibCpte) {
		NumrRibCpte = numrRibCpte;
	}
	public void setEtatActivationVad(Boolean etatActivationVad) {
		EtatActivationVad = etatActivationVad;
	}
	public void setIndicInhbVad(Boolean indicInhbVad) {
		IndicInhbVad = indicInhbVad;
	}
	public void setListPaiementMobile(ArrayList<PaiementMobile> listPaiementMobile) {
		this.listPaiementMobile = listPaiementMobile;
	}
	
	public String getLibCarte() {
		return LibCarte;
	}
	public String getLibNumCarteVisible() {
		return LibNumCarteVisible;
	}
	public ArrayList<PaiementMobile> getListPaiementMobile() {
		return listPaiementMobile;
	}

}
