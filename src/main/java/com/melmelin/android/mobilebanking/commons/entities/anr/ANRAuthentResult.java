/*
 * Adds one Constantes.ANRAuthentValue, written through setAuthentValue, to the fields inherited
 * from RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities.anr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

public class ANRAuthentResult extends RetourObject {

	private static final long serialVersionUID = 4016210700399203506L;
	/**
	 * Stays null until setAuthentValue is called.
	 */
	private Constantes.ANRAuthentValue authentValue;
	
	public void setAuthentValue(Constantes.ANRAuthentValue authentValue) {
		this.authentValue = authentValue;
	}		
}
