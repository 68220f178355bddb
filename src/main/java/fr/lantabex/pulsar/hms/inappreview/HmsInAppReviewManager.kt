/*
 * Stand-in for Huawei's in-app review (HMS, not served): this host has no HMS Core, so no review is
 * asked and the flow goes on at once.
 */
package fr.lantabex.pulsar.hms.inappreview

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.sdk.platform.AppUserReview

class HmsInAppReviewManager : AppUserReview {
    override fun showInAppReview(activity: Activity, onDone: () -> Unit) = onDone()

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onDone: () -> Unit) = onDone()
}
