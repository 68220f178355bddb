/*
 * Backs the new-message screen. It keeps the reason list received in the parameters response and
 * the reason chosen, and it sends a message only when a reason is set. A reason can be picked by
 * index from the loaded list through selectReason, passed directly to setSelectedReason, or built
 * by setReasonLabel, which fills only a code. After a successful send, the callback reports the
 * send to the view, tracks it with the reason's label, clears the draft and finishes, then hides
 * the loader. Files to attach come from the parent presenter's attachedFiles.
 */
package com.melmelin.android.mobilebanking.features.msi.presenter

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.msi.view.MsiNewMessageView

class MsiNewMessagePresenter(view: MsiNewMessageView) : AbstractMsiEditMessagePresenter(view) {

    /**
     * Set by handleParameters, or set empty by setSelectedReason if not yet set. Reading it before either runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listReasons: ArrayList<MSIMessageReason>
    private val view: MsiNewMessageView = view

    private var selectedReason: MSIMessageReason? = null

    private val callback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            getView().onMessageSent(false)
            getView().showMessages("Message_Click_Envoi_message", getSelectedReason()?.libelle ?: "")
            getView().clearDraftAndFinish()
            getView().hideLoader2()
        }
    }

    override fun getView(): MsiNewMessageView {
        return view
    }

    /**
     * The label is stored as the reason's code, not its libelle, and that code is the value
     * sendMessage sends.
     */
    fun setReasonLabel(label: String?) {
        selectedReason = MSIMessageReason()
        selectedReason?.code = label
    }

    fun handleParameters(response: RetourObject) {
        // The comparison is on the exact class, so any other response type, even a subclass, is
        // ignored and listReasons stays as it was.
        if (response.javaClass == MSIMessageParameters::class.java) {
            listReasons = (response as MSIMessageParameters).reasons
            getView().setReasons(listReasons)
        }
    }

    fun getSelectedReason(): MSIMessageReason? {
        return selectedReason
    }

    fun setSelectedReason(selectedReason: MSIMessageReason?) {
        // Choosing a reason directly keeps the loaded reason list, or starts an empty one if none is loaded.
        if (!this::listReasons.isInitialized) this.listReasons = arrayListOf()
        this.selectedReason = selectedReason
        getView().setReason(this.selectedReason)
    }

    fun checkFields(bodyMessage: String, subject: String) {
        // The draft is cleared without asking only when both body and subject are empty. Any text
        // in either field opens the cancel dialog.
        if (bodyMessage.isEmpty() && subject.isEmpty()) getView().clearDraftAndFinish()
        else getView().showCancelDialog()
    }

    /**
     * Index 0 clears the selection, yet the view still receives the label of listReasons[0]. Any
     * index above 0 selects that entry and tracks its label; for example, 2 selects the third
     * reason. listReasons must be set before this runs.
     */
    fun selectReason(reasonIndex: Int) {
        if (reasonIndex > 0) {
            this.selectedReason = listReasons[reasonIndex]
            getView().showMessages("Affichage_Envoi_message", this.selectedReason?.libelle ?: "")
        } else {
            selectedReason = null
        }
        getView().setReasonLabel(listReasons[reasonIndex].libelle)
    }

    fun sendMessage(recipients: ArrayList<String>?, subject: String, body: String, archive: Boolean, showLoader: Boolean) {
        // When no reason is selected, nothing is sent and the view shows its no-reason toast.
        if (selectedReason != null) {
            startWSCall(Dialogue.thread_sendMSIMessage(WSHandler(callback, "KSendMSIMessage"),
                    recipients,
                    subject, body, archive, selectedReason?.code,
                    this.attachedFiles),
                    false, showLoader, false)
        } else {
            getView().showNoReasonToast()
        }
    }
}
