/*
 * Sorts EnCoursCBItemDetail entries by getMtDebt() as doubles, largest first because double2 is
 * compared to double1; no debit sign is applied.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;

public class ComparatorEnCoursMontantCroissant implements java.util.Comparator<EnCoursCBItemDetail>
{
  @Override
public int compare(EnCoursCBItemDetail paramT1, EnCoursCBItemDetail paramT2)
  {
    Double double1 = (double) paramT1.getMtDebt();
    Double double2 = (double) paramT2.getMtDebt();
    return double2.compareTo(double1);
  }
}
