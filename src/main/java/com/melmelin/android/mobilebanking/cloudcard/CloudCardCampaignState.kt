/*
 * Process-wide singleton holding a campaign enabled flag that starts false.
 */
package com.melmelin.android.mobilebanking.cloudcard

object CloudCardCampaignState {

    private var enabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
