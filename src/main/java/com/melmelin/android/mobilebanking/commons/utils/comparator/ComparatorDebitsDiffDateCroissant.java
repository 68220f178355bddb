/*
 * Sorts DebitDiffere entries by getDateFact() in ascending order, earliest date first; a null date
 * on either side throws NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;

import java.util.Comparator;

public class ComparatorDebitsDiffDateCroissant implements Comparator<DebitDiffere>{
	@Override
	public int compare(DebitDiffere arg0, DebitDiffere arg1) {
		return arg0.getDateFact().compareTo(arg1.getDateFact());
	}	
}
