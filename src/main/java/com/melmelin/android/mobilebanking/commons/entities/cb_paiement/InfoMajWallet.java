/*
 * Serializable request holder whose accessors read and replace fields directly. The card list is
 * kept by reference, so later edits to the ArrayList passed to setListNumCarte show through
 * getListNumCarte, and the reverse.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A wallet update (MajWallet): the action code, the wallet manager, the cards concerned and the
 * subscriber; the other fields have no accessors.
 */
public class InfoMajWallet implements Serializable {

	private final static long serialVersionUID = -4082523506474360004L;
	
	private String AdrsEMailPers;
	private String CodeEtabBanqEnttJurd;
	private String CodeStttPortfCart;
	private String CodeStttAppr;
	private String CodeStttSuppCartPort;
	private String IdtGestrPortfCart;
	/**
	 * As a primitive int this reads 0 whenever setCodeActnGestWall has not been called, so 0
	 * cannot be told apart from unset.
	 */
	private int CodeActnGestWall;
	/**
	 * Null until set, so any caller of getListNumCarte must handle a null list as well as an empty
	 * one.
	 */
	private ArrayList<String> ListNumCarte;
	private String IdAbonne;

	public void setCodeActnGestWall(int codeActnGestWall) {
		CodeActnGestWall = codeActnGestWall;
	}
	public int getCodeActnGestWall() {
		return CodeActnGestWall;
	}
	public void setIdtGestrPortfCart(String idtGestrPortfCart) {
		IdtGestrPortfCart = idtGestrPortfCart;
	}
	public String getIdtGestrPortfCart() {
		return IdtGestrPortfCart;
	}
	public void setListNumCarte(ArrayList<String> listNumCarte) {
		ListNumCarte = listNumCarte;
	}
	public ArrayList<String> getListNumCarte() {
		return ListNumCarte;
	}
	public void setIdAbonne(String idAbonne) {
		IdAbonne = idAbonne;
	}
	public String getIdAbonne() {
		return IdAbonne;
	}

}
