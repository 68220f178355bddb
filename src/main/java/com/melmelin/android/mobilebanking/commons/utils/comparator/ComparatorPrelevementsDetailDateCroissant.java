/*
 * Sorts PrelevementDetail entries by getDatePrelev() in ascending order, earliest first; a null
 * date on either side throws NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail;

public class ComparatorPrelevementsDetailDateCroissant implements java.util.Comparator<PrelevementDetail>
{
  @Override
public int compare(PrelevementDetail paramT1, PrelevementDetail paramT2)
  {
    return paramT1.getDatePrelev().compareTo(paramT2.getDatePrelev());
  }
}
