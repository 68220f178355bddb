/*
 * Orders GBOperation items so that those with no category come first, then by category label from
 * Z to A, ignoring case; for labels Alpha and beta, beta sorts first.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.budget.GBCategorie;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBOperation;

import java.util.Comparator;

public class ComparatorHistoCategorieCroissant implements Comparator<GBOperation> {
	public int compare(GBOperation h1, GBOperation h2) {
        GBCategorie s1 = h1.getCategorieNoLazyLoading();
        GBCategorie s2 = h2.getCategorieNoLazyLoading();
        if (s2 == null)
        	return (s1 == null ? 0 : 1);
        if (s1 == null)
        	return -1;
        return s2.getLibelle().compareToIgnoreCase(s1.getLibelle());
    }
}
