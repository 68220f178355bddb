/*
 * Adds one code string to the inherited return code and label; it can be set, but this class
 * offers no getter for it.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class RefabSuitMiseEnOppoCarte extends RetourObject implements Serializable{

		     
	private static final long serialVersionUID = 1809859812805531095L;
	private String CodeLieuAdrsCart;
	
	public void setCodeLieuAdrsCart(String codeLieuAdrsCart) {
		CodeLieuAdrsCart = codeLieuAdrsCart;
	}
	
}
