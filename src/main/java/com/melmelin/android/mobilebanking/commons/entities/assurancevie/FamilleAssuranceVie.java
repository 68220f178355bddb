/*
 * Holds one count, which the class only lets callers set.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurancevie;

public class FamilleAssuranceVie {
	private int count;

	public void setCount(int count) {
		this.count = count;
	}
}
