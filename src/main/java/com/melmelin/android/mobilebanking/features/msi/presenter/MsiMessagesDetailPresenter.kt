/*
 * Drives the secure-message detail screen. It starts web-service calls to load a message, delete
 * it or fetch an attachment, and each call's result returns through one of three callback fields,
 * which pass it to the view and then hide the loader. openMessage is the entry point: it either
 * closes the screen with an error or sets up the view and starts the content load. An attachment
 * is fetched only when a permission response grants attachmentPermissionId, and openAttachment
 * either opens an attachment that is already downloaded or asks the view to download it. Every
 * call sends the session id read from the Singleton's authent.
 */
package com.melmelin.android.mobilebanking.features.msi.presenter

import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.msi.view.MsiMessagesDetailView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter
import com.melmelin.android.mobilebanking.utils.Constants
import com.melmelin.android.mobilebanking.utils.Singleton

class MsiMessagesDetailPresenter(view: MsiMessagesDetailView, pageTitle: String, postAuthentKey: String?) : AbstractPresenter(view, true, pageTitle, postAuthentKey) {

    companion object {
        // Permission id that grants access to message attachments
        private var attachmentPermissionId: Int = 1001
    }

    private val view: MsiMessagesDetailView = view

    /**
     * Casts the result to MSIMessageContent. A result of any other type throws ClassCastException
     * before the loader is hidden.
     */
    private val getMsiMessageContentCallback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            view.onMessageLoaded((result as MSIMessageContent))
            view.hideLoader2()
        }
    }

    private val getMsiMessageContentPjCallback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            val attachment = (result as MSIAttachment)
            // An attachment counts as saved only when it is reported downloaded and has a path.
            // Its body is set to null before the view receives it. Any other result makes the view
            // show its saving error message with the given tracking tag.
            if (attachment.isDownloaded && attachment.path != null) {
                attachment.body = null
                view.onAttachmentSaved(attachment)
            } else
                view.showMessageAndTrack(view.getSavingErrorMessage(), false, "Affichage_popup_Erreur_survenue")
            view.hideLoader2()
        }
    }

    private val deleteMsiMessageCallback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            view.onMessageDeleted(result)
            view.hideLoader2()
        }
    }

    override fun getView(): MsiMessagesDetailView {
        return view
    }

    /**
     * When showAlert is false the screen closes with an error and nothing loads. Otherwise
     * tracking (when the flag is on), the copy flag and the mailbox type are set on the view
     * before the content load starts, and forceRefresh is passed as that load's showLoader
     * argument.
     */
    fun openMessage(showAlert: Boolean, error: Boolean, typeMailbox: Constantes.TypeMailBox, messId: String, forceRefresh: Boolean) {
         if (!showAlert) {
            view.showErrorAndFinish()
        } else {
            if (Constants.ACCENGAGE_ACTIVED)
                view.setTrackingView("MSIPage")
            view.setCopy(error)
            view.setTypeBox(typeMailbox)
            loadMessageContent(messId, forceRefresh)
        }
    }

    /**
     * Sends the delete request for messId with the current session id. The response reaches the
     * view's onMessageDeleted through deleteMsiMessageCallback.
     */
    fun deleteMessage(messId: String, showLoader: Boolean) {
        startWSCall(Dialogue.thread_deleteMSIMessage(WSHandler(deleteMsiMessageCallback, "KDeleteMSIMessage"),
                Singleton.getInstance().authent.sessionID,
                messId), false, showLoader, true)
    }

    fun loadMessageContent(messId: String, showLoader: Boolean) {
        startWSCall(Dialogue.thread_getMSIMessageContent(WSHandler(getMsiMessageContentCallback, "KGetMSIMessageContent"),
                Singleton.getInstance().authent.sessionID,
                messId),
                false, showLoader, false)
    }

    /**
     * Every response is scanned, and the last one whose requestCode equals attachmentPermissionId
     * decides the outcome. For example, [1001 granted, 1001 denied] ends up denied, so nothing is
     * fetched. An empty list or a list with no match also starts no call.
     */
    fun loadAttachments(lr: List<ReponsePermission>, messId: String, attachFileName: String, showLoader: Boolean) {
        var hasAttachments = false

        // Vérification de la reponse de permissions sur l'affichage de la pièce jointe
        for (permission in lr) {
            if (permission.requestCode == attachmentPermissionId)
                hasAttachments = permission.isGranted
        }

        // Visibilité de la pièce jointe
        if (hasAttachments)
            startWSCall(Dialogue.thread_getMSIAttachments(WSHandler(getMsiMessageContentPjCallback, "KGetMSIattachments"),
                    Singleton.getInstance().authent.sessionID,
                    messId, attachFileName), false, showLoader, true)
    }

    fun openAttachment(attachments: ArrayList<MSIAttachment>, viewId: Int, messId: String) {
        // Ouvre la pièce jointe
        if (viewId < 0 || viewId >= attachments.size)
            return

        if (attachments[viewId].isDownloaded)
            view.openAttachment(attachments[viewId])
        else
            view.downloadAttachment(messId, attachments[viewId].filename)
    }

}
