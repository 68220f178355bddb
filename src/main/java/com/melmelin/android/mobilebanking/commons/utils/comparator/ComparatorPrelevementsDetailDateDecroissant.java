/*
 * Sorts PrelevementDetail entries by getDatePrelev() with the newest first, comparing the second
 * entry's date against the first's date held in local1.
 */
package com.melmelin.android.mobilebanking.commons.utils.comparator;

import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail;

public class ComparatorPrelevementsDetailDateDecroissant implements java.util.Comparator<PrelevementDetail>
{
@Override
public int compare(PrelevementDetail paramT1, PrelevementDetail paramT2)
{
	java.util.Date local1 = paramT1.getDatePrelev();
	return paramT2.getDatePrelev().compareTo(local1);
}
}
