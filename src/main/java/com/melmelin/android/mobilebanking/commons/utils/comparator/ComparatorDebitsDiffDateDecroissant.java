package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;

import java.util.Comparator;
import java.util.Date;

public class ComparatorDebitsDiffDateDecroissant implements Comparator<DebitDiffere>{
	@Override
	public int compare(DebitDiffere arg0, DebitDiffere arg1) {
		// Arguments are swapped, so the latest fact date sorts first.
		return ((Date)arg1.getDateFact()).compareTo((Date)arg0.getDateFact());
	}	
}
