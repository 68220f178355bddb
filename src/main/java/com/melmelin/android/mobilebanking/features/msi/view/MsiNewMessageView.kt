package com.melmelin.android.mobilebanking.features.msi.view

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason

interface MsiNewMessageView : MsiEditMessageView {
    fun showReasons(reasons: ArrayList<MSIMessageReason>)
    /**
     * Nullable so that the current reason can be cleared.
     */
    fun setSelectedReason(reason: MSIMessageReason?)
    fun showRecipient(recipient: String)
    fun hideReasons()
    fun showAttachmentButton()
    fun hideAttachmentButton()
}
