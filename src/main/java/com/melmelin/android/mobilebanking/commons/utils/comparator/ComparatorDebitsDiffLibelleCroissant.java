/*
 * Sorts DebitDiffere entries by getFirstLibOp(), ignoring case, in reverse alphabetical order
 * because arg1's label is compared to arg0's, so "b" precedes "A".
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;

import java.util.Comparator;

public class ComparatorDebitsDiffLibelleCroissant implements Comparator<DebitDiffere>{

	@Override
	public int compare(DebitDiffere arg0, DebitDiffere arg1) {
		String s = arg0.getFirstLibOp();
		return arg1.getFirstLibOp().compareToIgnoreCase(s);
	}	
}
