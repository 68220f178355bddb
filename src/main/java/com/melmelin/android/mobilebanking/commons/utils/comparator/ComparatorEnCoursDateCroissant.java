/*
 * Sorts EnCoursCBItemDetail entries by getDateFact() in ascending order, oldest first; a null date
 * on either side throws NullPointerException.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;

public class ComparatorEnCoursDateCroissant implements java.util.Comparator<EnCoursCBItemDetail>
{
  @Override
public int compare(EnCoursCBItemDetail paramT1, EnCoursCBItemDetail paramT2)
  {
    return paramT1.getDateFact().compareTo(paramT2.getDateFact());
  }
}
