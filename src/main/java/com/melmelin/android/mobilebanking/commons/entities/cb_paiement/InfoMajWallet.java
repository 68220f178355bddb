package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No accessors are declared, so these fields are filled or read only through serialization or
 * reflection.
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
	 * This int defaults to 0 when unset, while the String fields default to null.
	 */
	private int CodeActnGestWall;
	private ArrayList<String> ListNumCarte;
	

}
