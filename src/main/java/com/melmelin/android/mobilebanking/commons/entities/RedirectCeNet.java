/*
 * Adds one result string, read and written directly, to the inherited return code and label.
 */
package com.melmelin.android.mobilebanking.commons.entities;

public class RedirectCeNet extends RetourObject{

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
}
