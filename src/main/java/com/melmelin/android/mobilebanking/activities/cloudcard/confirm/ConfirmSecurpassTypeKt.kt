/*
 * Chooses the confirmation title string from the registration type. Only FIRST_REGISTRATION
 * depends on the variant, while TRANSFER and REINSTALLATION each use one fixed title whatever the
 * delay.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.confirm

import android.content.Context
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType

fun ConfirmSecurpassType.getTitleFromRegistrationType(cloudCardRegistrationType: CloudCardRegistrationType, context: Context): String {
    // Both whens are expressions over enums with no else branch, so a new constant in either enum
    // fails to compile until it is mapped here. The private title field is not reachable from this
    // file, so its values are repeated.
    val titleToShow: Int = when (cloudCardRegistrationType) {
        CloudCardRegistrationType.FIRST_REGISTRATION -> {
            when (this) {
                ConfirmSecurpassType.ENROLMENT -> R.string.cc_confirm_enrol_config_title
                ConfirmSecurpassType.ENROLMENT_DELAY -> R.string.cc_confirm_enrol__config_title_delai
            }
        }
        CloudCardRegistrationType.TRANSFER -> R.string.cc_confirm_transfer_config_title
        CloudCardRegistrationType.REINSTALLATION -> R.string.cc_confirm_reinit_config_title
    }
    return context.getString(titleToShow)
}
