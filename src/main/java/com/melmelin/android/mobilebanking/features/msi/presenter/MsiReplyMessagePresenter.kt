/*
 * Sends a reply to an existing message. setMessageId stores the id of the message being answered,
 * and sendReply sends it together with the recipients, subject, body, archive flag and the
 * parent's attachedFiles. On success, the callback hides the loader and tells the view a reply was
 * sent by passing true. If setMessageId is never called, messageId stays null and null is sent.
 */
package com.melmelin.android.mobilebanking.features.msi.presenter

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.msi.view.MsiEditMessageView

class MsiReplyMessagePresenter(view: MsiEditMessageView) : AbstractMsiEditMessagePresenter(view) {

    private var messageId: String? = null
    private val view: MsiEditMessageView = view

    private val callback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            getView().hideLoader2()
            getView().onMessageSent(true)
        }
    }

    override fun getView(): MsiEditMessageView {
        return view
    }

    /**
     * messageId is read when this call is made, so setMessageId must run first for the reply to
     * target the right message.
     */
    fun sendReply(recipients: ArrayList<String>?, subject: String, body: String, archive: Boolean, showLoader: Boolean) {
        startWSCall(Dialogue.thread_replyMSIMessage(WSHandler(callback, "KReplyMSIMessage"),
                recipients,
                subject, body, archive, messageId,
                attachedFiles),
                false, showLoader, false)
    }

    fun setMessageId(messageId: String?) {
        this.messageId = messageId
    }

}
