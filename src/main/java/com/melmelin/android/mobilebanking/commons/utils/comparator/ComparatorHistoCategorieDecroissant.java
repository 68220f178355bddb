/*
 * Orders GBOperation items by category label from A to Z, ignoring case, with items that have no
 * category placed last; for labels beta and Alpha, Alpha sorts first.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.budget.GBCategorie;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBOperation;

import java.util.Comparator;

public class ComparatorHistoCategorieDecroissant implements Comparator<GBOperation> {
	public int compare(GBOperation h1, GBOperation h2) {
        GBCategorie s1 = h1.getCategorieNoLazyLoading();
        GBCategorie s2 = h2.getCategorieNoLazyLoading();
        if (s1 == null)
        	return (s2 == null ? 0 : 1);
        if (s2 == null)
        	return -1;
        return s1.getLibelle().compareToIgnoreCase(s2.getLibelle());
    }
}
