/*
 * Sorts DebitDiffere entries by getDateFact() with the newest first, because the second entry's
 * date is compared against the first entry's date.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;

import java.util.Comparator;

public class ComparatorDebitsDiffDateDecroissant implements Comparator<DebitDiffere>{
	@Override
	public int compare(DebitDiffere arg0, DebitDiffere arg1) {
		return arg1.getDateFact().compareTo(arg0.getDateFact());
	}	
}
