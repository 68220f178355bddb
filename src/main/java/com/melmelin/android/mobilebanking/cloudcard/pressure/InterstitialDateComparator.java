/*
 * Orders dates ascending by their millisecond time, returning -1, 0 or 1, so the oldest display
 * comes first in CampaignPressureCloudCardImpl.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure;

import java.util.Comparator;
import java.util.Date;

public class InterstitialDateComparator implements Comparator<Date> {

    @Override
    public int compare(Date d1, Date d2) {
        if (d1.getTime() > d2.getTime()) {
            return 1;
        } else if (d1.getTime() < d2.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
