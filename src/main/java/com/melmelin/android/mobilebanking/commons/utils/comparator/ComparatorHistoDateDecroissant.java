/*
 * Sorts HistoOp items by operation date, newest first, by swapping the operands; a null date
 * throws NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

import java.util.Comparator;
import java.util.Date;

public class ComparatorHistoDateDecroissant implements Comparator<HistoOp> {
	public int compare(HistoOp h1, HistoOp h2) {
        Date s1 = h1.getDateOprt();
        Date s2 = h2.getDateOprt();
        return s2.compareTo(s1);
    }
}
