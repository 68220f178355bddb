/*
 * Sorts HistoOp items by label from A to Z, ignoring case; a null label throws
 * NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

import java.util.Comparator;

public class ComparatorHistoLibelleDecroissant implements Comparator<HistoOp> {
	public int compare(HistoOp h1, HistoOp h2) {
        String s1 = h1.getLiblOprt();
        String s2 = h2.getLiblOprt();
        return s1.compareToIgnoreCase(s2);
    }
}
