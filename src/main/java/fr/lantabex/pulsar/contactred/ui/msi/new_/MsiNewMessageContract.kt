/*
 * Declares the two sides of the new-message screen: the Presenter receives attachment, reason,
 * draft and send actions, and the View exposes the display and navigation callbacks the presenter
 * drives. Each side is typed against the other through BasePresenter and BaseViewRed.
 */
package fr.lantabex.pulsar.contactred.ui.msi.new_

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface MsiNewMessageContract {

    interface Presenter : BasePresenter<View> {
        fun removeAttachment(attachmentName: String)
        /**
         * Only the name and size are required; type and file path may be null.
         */
        fun addAttachment(attachmentName: String, attachmentType: String?, attachmentFile: String?, attachmentSize: Long)
        /**
         * Returns a Boolean the view can query directly, unlike the other presenter actions, which
         * return nothing.
         */
        fun canSend(): Boolean
        fun sendMessage(subject: String, message: String, isCopySelected: Boolean)
        fun draftMessage(subject: String, content: String)
        /**
         * Receives an Int position rather than a label string.
         */
        fun selectReason(reasonIndex: Int)
    }

    interface View : BaseViewRed<Presenter> {

        fun enableSend()
        fun showEmptyState()
        fun showReasons(reasonLabels: List<String>)
        fun showContactAddress(contactAddress: String?)
        fun showSubjectError()
        /**
         * setTitle and showMessage take Int values, while showLegalMessage receives a
         * StringFactory.
         */
        fun setTitle(title: Int)
        fun showAttachment(attachmentName: String)
        fun showAttachmentError()
        fun clearAttachments()
        fun showDraftSaved()
        fun showAttachmentPicker()
        fun clearForm()
        fun showProgress()
        fun showMessageSent()
        fun hideProgress()
        fun showAttachmentChooser()
        fun hideError()
        fun showReason(reasonLabel: String?)
        fun hideSending()
        fun showMessage(message: Int)
        fun showLegalMessage(legalMessageResource: StringFactory)
        fun close()

    }
}
