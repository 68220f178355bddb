/*
 * Sorts DebitDiffere entries by signed amount, smallest first, treating an amount whose
 * getSensDeb() equals "D" in any case as negative.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;

import java.util.Comparator;

public class ComparatorDebitsDiffMontantDecroissant implements Comparator<DebitDiffere>{

	@Override
	public int compare(DebitDiffere paramT1, DebitDiffere paramT2) {
		Double double1 = (double) paramT1.getMtDeb();
		Double double2 = (double) paramT2.getMtDeb();
		
		if(paramT1.getSensDeb().equalsIgnoreCase("D")){
			double1 = (double) paramT1.getMtDeb() * -1;
		}

		if(paramT2.getSensDeb().equalsIgnoreCase("D")){
			double2 = (double) paramT2.getMtDeb() * -1;
		}
		
		// Ascending order: 50 with "D" becomes -50 and precedes 20 with any other sens, and a zero
		// "D" amount becomes -0.0, which Double orders before 0.0.
		int res = double1.compareTo(double2);
		
		return res;
	}	
}
