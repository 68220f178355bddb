/*
 * Declares the MVP pair for the message detail screen. The activity reports lifecycle and user
 * events to the Presenter, and the Presenter drives rendering, navigation and file saving through
 * the View.
 */
package fr.lantabex.pulsar.contactred.ui.msi.detail

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import java.time.LocalDateTime

internal interface MsiMessageDetailContract {

    /**
     * Called by the view: onViewCreated once its layout is set, and the others from button, chip
     * and dialog actions.
     */
    interface Presenter : BasePresenter<View> {
        fun onViewCreated()
        fun onAttachmentSelected(attachmentName: String)
        fun deleteMessage()
        fun onPrimaryAction()
    }

    /**
     * saveAttachmentFile expects Base64 content.
     */
    interface View : BaseViewRed<Presenter> {
        fun showHtmlBody(htmlBody: String, htmlBodyContentType: String?, charset: String?)
        fun showMessageText(text: String?)
        fun showMessageHeader(name: String?, attachmentCount: Int, time: LocalDateTime?, subject: String?)
        fun showToasterMessage()
        fun hideLoading()
        fun showPrimaryButton()
        fun showDeleteButton()
        fun showError()
        fun openComposeMessage(contactName: String?, contactAddress: String?, subject: String?)
        fun closeWithResult()
        fun refreshOptionsMenu()
        fun saveAttachmentFile(fileName: String, contentType: String, content: String)
        fun showAttachments(attachmentList: List<String>)
    }
}
