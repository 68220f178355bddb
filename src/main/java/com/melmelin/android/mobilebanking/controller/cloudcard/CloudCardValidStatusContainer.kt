/*
 * Holds the cloud card eligibility, the enrolment record and the keyrings grouped by URL, and
 * answers status questions from them. Both status checks map codeEtatEnrole through
 * CloudCardEnrolStatus.fromServerValue and test it against a pair of statuses.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard

import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEnrolStatus
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard
import morpho.ccmid.sdk.model.Keyring

data class CloudCardValidStatusContainer(
    val eligibiliteCloudCard: EligibiliteCloudCard,
    val isEnrolledCloudCard: IsEnrolledCloudCard,
    val keyringByURL: HashMap<String, ArrayList<Keyring>>
) {
    fun isEligible(): Boolean = eligibiliteCloudCard.hasCB

    /**
     * Both permanent and temporary blocking count as blocked, and any other status does not.
     */
    fun isBlocked(): Boolean = when (CloudCardEnrolStatus.fromServerValue(isEnrolledCloudCard.codeEtatEnrole)) {
        CloudCardEnrolStatus.BLOCKED_STATUS -> true
        CloudCardEnrolStatus.BLOCKEDTEMPO_STATUS -> true
        else -> false
    }

    fun isActiveOrInProgress() =
        when (CloudCardEnrolStatus.fromServerValue(isEnrolledCloudCard.codeEtatEnrole)) {
            CloudCardEnrolStatus.ACTIF_STATUS -> true
            CloudCardEnrolStatus.IN_PROGRESS_STATUS -> true
            else -> false
        }

    /**
     * Keyrings from every URL are pooled, so a match under any URL counts.
     */
    fun containsEnrolledPan() = keyringByURL.values.flatten().map { keyring -> keyring.pan }.contains(isEnrolledCloudCard.panCC)
}
