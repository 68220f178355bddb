package com.melmelin.android.mobilebanking.features.msi.view

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.view.WSView

interface MsiMessagesDetailView : WSView {
    fun hideAttachments()
    fun setDetailLoading(loading: Boolean)
    /**
     * Id of the displayed message; the same id is also passed to showMessageBody.
     */
    val messageId : String

    fun showReturnResult(retourObject: RetourObject)

    fun showAttachment(attachment: MSIAttachment)
    /**
     * htmlFormat tells the view whether body is HTML or plain text.
     */
    fun showMessageBody(body: String, htmlFormat: Boolean, messageId: String)

    fun showMailBox(mailBox: Constantes.TypeMailBox)
    fun removeAttachment(attachment: MSIAttachment)
    fun showReturnError(retourObject: RetourObject)
    fun showSender(senderName: String, senderAddress: String)
    fun showSubject(subject: String)
}
