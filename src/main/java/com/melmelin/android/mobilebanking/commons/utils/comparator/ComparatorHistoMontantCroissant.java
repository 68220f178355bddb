/*
 * Sorts HistoOp items by signed amount, highest first: debits marked D in either case count as
 * negative, so a credit of 50 precedes a debit of 30.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

import java.util.Comparator;

public class ComparatorHistoMontantCroissant implements Comparator<HistoOp> {
	public int compare(HistoOp h1, HistoOp h2) {
        double s1 = h1.getMtOprt();
        if (h1.getSensOprt().equalsIgnoreCase("D"))
        	s1 *= -1;
        double s2 = h2.getMtOprt();
        if (h2.getSensOprt().equalsIgnoreCase("D"))
        	s2 *= -1;
        return Double.compare(s2, s1);
    }
}
