/*
 * Contract for deciding whether a campaign card may be shown now.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure;

public interface CampaignPressureCloudCard {

    boolean shouldDisplay();
}
