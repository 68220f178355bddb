/*
 * Sorts HistoOp items by label from Z to A, ignoring case, because the operands are swapped; a
 * null label throws.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

import java.util.Comparator;

public class ComparatorHistoLibelleCroissant implements Comparator<HistoOp> {
	public int compare(HistoOp h1, HistoOp h2) {
        String s1 = h1.getLiblOprt();
        String s2 = h2.getLiblOprt();
        return s2.compareToIgnoreCase(s1);
    }
}
