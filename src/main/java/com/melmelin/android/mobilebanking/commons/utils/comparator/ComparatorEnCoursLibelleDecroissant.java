/*
 * Sorts EnCoursCBItemDetail entries by getLiblOprt() in case-insensitive alphabetical order, so
 * "abc" and "ABC" compare as equal.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;

public class ComparatorEnCoursLibelleDecroissant implements java.util.Comparator<EnCoursCBItemDetail>
{
  @Override
public int compare(EnCoursCBItemDetail paramT1, EnCoursCBItemDetail paramT2)
  {
    return paramT1.getLiblOprt().compareToIgnoreCase(paramT2.getLiblOprt());
  }
}
