/*
 * Sorts HistoOp entries by getDateOprt() with the newest first, comparing the second entry's date
 * against the first's; a null date throws NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

public class ComparatorHistoriqueDateDecroissant implements java.util.Comparator<HistoOp>
{
  @Override
public int compare(HistoOp paramT1, HistoOp paramT2)
  {
    java.util.Date local1 = paramT1.getDateOprt();
    return paramT2.getDateOprt().compareTo(local1);
  }
}
