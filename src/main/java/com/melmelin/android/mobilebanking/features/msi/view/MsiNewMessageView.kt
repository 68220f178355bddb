/*
 * Adds reason selection, a cancel dialog and draft clearing to the shared editing callbacks used
 * when composing a new message.
 */
package com.melmelin.android.mobilebanking.features.msi.view

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason

interface MsiNewMessageView : MsiEditMessageView {
    fun setReasons(listReasons: ArrayList<MSIMessageReason>)
    fun setReason(reason: MSIMessageReason?)
    fun setReasonLabel(libelle: String)
    fun showNoReasonToast()
    fun showCancelDialog()
    fun clearDraftAndFinish()
}
