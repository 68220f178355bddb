/*
 * Two confirmation variants, each bundling string ids for a title and a description, a tag string
 * sent by SecurpassTagContext and an info box drawable. ACloudCardEnrollConfirm picks
 * ENROLMENT_DELAY for a positive delay.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.confirm

import com.melmelin.android.mobilebanking.R

enum class ConfirmSecurpassType private constructor(
        private val title: Int,
        val description: Int,
        val tag: String,
        val icon: Int
) {
    ENROLMENT_DELAY(
            title = R.string.cc_confirm_enrol__config_title_delai,
            description = R.string.cc_confirm_config_sub_title_delai,
            tag = "securpass_application_Pageload_finalisationokdelais",
            icon = R.drawable.infobox_pendule_lg
    ),
    /**
     * Named arguments let tag and icon appear in a different order here without effect.
     */
    ENROLMENT(
            title = R.string.cc_confirm_enrol_config_title,
            description = R.string.cc_confirm_config_sub_title,
            icon = R.drawable.infobox_check_lg,
            tag = "securpass_application_Pageload_finalisationoksansdelais"
    );
}
