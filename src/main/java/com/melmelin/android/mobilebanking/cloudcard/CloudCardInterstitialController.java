/*
 * Decides whether the cloud card interstitial should be shown, and launches it. The check passes
 * three gates in order: the MARKDIGUSAGEMOBSECURP function must be available and the client not
 * excluded from marketing, then the enrolment and eligibility from CloudCardSDKController must
 * qualify, and finally the campaign pressure kept in preferences must allow display.
 */
package com.melmelin.android.mobilebanking.cloudcard;

import android.content.Context;

import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardInterstitial;
import com.melmelin.android.mobilebanking.cloudcard.pressure.CampaignPressureCloudCard;
import com.melmelin.android.mobilebanking.cloudcard.pressure.CampaignPressureCloudCardImpl;
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEnrolStatus;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class CloudCardInterstitialController {

    /**
     * Pressure state is persisted through PrefsManager under the LATEST_CLOUDCARD_INTERSTITIALS
     * key and built once per controller.
     */
    private final CampaignPressureCloudCard campaignPressure;

    public CloudCardInterstitialController(final Context context) {
        final PrefsManager preferences = PrefsManager.getInstance(context);
        campaignPressure = new CampaignPressureCloudCardImpl(
                preferences,
                "LATEST_CLOUDCARD_INTERSTITIALS"
        );
    }

    public boolean shouldShowInterstitial(final Context context) {
        if (!ItemMenuUtils.isFunctionAvailable(FunctionName.MARKDIGUSAGEMOBSECURP, context)
                || Singleton.getInstance().getClient().isExcludedFromMarketing()) {
            return false;
        }

        final CloudCardSDKController controller = CloudCardSDKController.getInstance(context);
        final boolean isEligible = isEligible(
                controller.getIsEnrolled(),
                controller.getEligibility()
        );

        if (isEligible) {
            // Campaign pressure is consulted only after both earlier gates pass, so a client who
            // fails them never reaches shouldDisplay.
            return campaignPressure.shouldDisplay();
        }

        return false;
    }

    public void showInterstitial(final Context context) {
        // showInterstitial runs the full check itself, so callers need not call
        // shouldShowInterstitial first; the activity is started with the MOBILE feature tag and
        // the USAGE origin tag.
        if (shouldShowInterstitial(context)) {
            context.startActivity(ACloudCardInterstitial.Companion.createIntent(context,
                    EnrolmentSecurpassFeatureCustomTag.MOBILE, SecurpassFromCustomTag.USAGE));
        }
    }

    private boolean isEligible(final IsEnrolledCloudCard isEnrolled,
                               final EligibiliteCloudCard eligibility) {
        final CloudCardEnrolStatus enrolStatus = CloudCardEnrolStatus.fromCode(isEnrolled.getStatus());

        // Eligible means an enrolment status of RESILIE, NOT_ACTIF_BUT_IN_PROGRESS or UNKONWN plus
        // both the eligible and available flags; e.g. RESILIE_STATUS with both flags true gives
        // true, while any status outside those three gives false whatever the flags.
        return ((enrolStatus == CloudCardEnrolStatus.RESILIE_STATUS
                || enrolStatus == CloudCardEnrolStatus.NOT_ACTIF_BUT_IN_PROGRESS_STATUS
                || enrolStatus == CloudCardEnrolStatus.UNKONWN_STATUS)
                && eligibility.isEligible() && eligibility.isAvailable());
    }
}
