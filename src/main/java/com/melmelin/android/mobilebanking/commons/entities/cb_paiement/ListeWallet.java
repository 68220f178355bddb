/*
 * Holds a list of Wallet entries as a RetourObject; no accessor is declared, so the field keeps
 * its null default here.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeWallet extends RetourObject implements Serializable
{

	private static final long serialVersionUID = -3137071907250769398L;
	
	private ArrayList<Wallet> ListWallet;
	
	
}
