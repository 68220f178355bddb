/*
 * Sorts EnCoursCBItemDetail entries by getLiblOprt(), ignoring case, in reverse alphabetical order
 * because the second label is compared to the first.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;

public class ComparatorEnCoursLibelleCroissant implements java.util.Comparator<EnCoursCBItemDetail>
{
  @Override
public int compare(EnCoursCBItemDetail paramT1, EnCoursCBItemDetail paramT2)
  {
    String s = paramT1.getLiblOprt();
    return paramT2.getLiblOprt().compareToIgnoreCase(s);
  }
}
