/*
 * Sorts EnCoursCBItemDetail entries by getDateFact() with the newest first, by comparing the
 * second entry's date against the first's date held in local1.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;

public class ComparatorEnCoursDateDecroissant implements java.util.Comparator<EnCoursCBItemDetail>
{
  @Override
public int compare(EnCoursCBItemDetail paramT1, EnCoursCBItemDetail paramT2)
  {
    java.util.Date local1 = paramT1.getDateFact();
    return paramT2.getDateFact().compareTo(local1);
  }
}
