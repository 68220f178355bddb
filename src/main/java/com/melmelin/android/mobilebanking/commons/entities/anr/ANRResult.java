/*
 * Adds one boolean result to RetourObject's fields; as a primitive it stays false until setResult
 * is called.
 */
package com.melmelin.android.mobilebanking.commons.entities.anr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class ANRResult extends RetourObject {

	private static final long serialVersionUID = 4948105250580898650L;

	private boolean result;

	public void setResult(boolean result) { this.result = result; }

}
