/*
 * Declares what the message detail screen offers its presenter: showing a loaded or deleted
 * message, opening, downloading and saving attachments, setting the mailbox type and tracking
 * page, and reporting errors with an optional exit from the screen.
 */
package com.melmelin.android.mobilebanking.features.msi.view

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.view.WSView

interface MsiMessagesDetailView : WSView {
    fun showErrorAndFinish()
    fun setCopy(x: Boolean)

    fun getSavingErrorMessage(): String

    fun onMessageLoaded(retour: RetourObject)

    fun openAttachment(attachment: MSIAttachment)
    /**
     * redirection tells the view whether to leave the screen after the message.
     */
    fun showMessageAndTrack(msg: String, redirection: Boolean, track: String)

    fun setTypeBox(type: Constantes.TypeMailBox)
    fun onAttachmentSaved(attachment: MSIAttachment)
    fun onMessageDeleted(retour: RetourObject)
    fun downloadAttachment(messId: String, filename: String)
    fun setTrackingView(page: String)
}
