/*
 * Sorts DebitDiffere entries by getFirstLibOp() in case-insensitive alphabetical order, so "apple"
 * precedes "Banana"; a null label throws NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;

import java.util.Comparator;

public class ComparatorDebitsDiffLibelleDecroissant implements Comparator<DebitDiffere>{

	@Override
	public int compare(DebitDiffere arg0, DebitDiffere arg1) {
		return arg0.getFirstLibOp().compareToIgnoreCase(arg1.getFirstLibOp());
	}	
}
