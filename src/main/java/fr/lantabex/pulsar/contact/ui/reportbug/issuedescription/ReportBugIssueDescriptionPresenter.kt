/*
 * Drives the bug-report description screen. It keeps the description field and an in-memory list
 * of attached image URIs in step with the view, and hands both to the report use case on submit.
 * start() has to run first, because it fills the field with the default text and draws the picture
 * slots. After that, the view reports focus, text and picker events back. The presenter answers by
 * toggling the error label, enabling submit only for non-default text of at least 15 characters,
 * and rebuilding the slot list after each add or remove.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import android.net.Uri
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPicture
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPictureAdd
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import kotlin.math.max

class ReportBugIssueDescriptionPresenter(
    scheduler: SchedulerProvider,
    private val defaultDescription: String,
    private val reportBugUseCase: ReportBugUseCase,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : AbstractPresenter<ReportBugIssueDescriptionContract.View>(scheduler),
    ReportBugIssueDescriptionContract.Presenter {

    /**
     * Limits and types used below: three picture slots, and a 15-character minimum, so a
     * 14-character description keeps submit disabled.
     */
    companion object {
        private const val MAX_PICTURES = 3
        private const val MIN_DESCRIPTION_LENGTH = 15
        private const val MIME_TYPE_IMAGES = "image/*"
        private const val IMAGE_TYPE = "image"
        private val ALLOWED_MIME_TYPES = arrayOf("image/jpeg", "image/png")
    }

    /**
     * Attached picture URIs in pick order. onFilePicked rejects a URI that is already present, so
     * each URI appears once.
     */
    private val pictures: MutableList<Uri> = mutableListOf()

    override fun start() {
        tagManager.sendTag("reportbug_application_Pageload_reportbug_descriptionproblemerencontre")
        getView().setDescriptionText(defaultDescription)
        refreshPictures()
    }

    /**
     * On losing focus, an empty field reverts to the default text with submit disabled. Other text
     * shows the length error when shorter than 15 characters and re-runs the submit check.
     */
    override fun onDescriptionFocusChanged(hasFocus: Boolean, description: String) {
        if (hasFocus)
            onDescriptionFocused(description)
        else {
            if (description.isEmpty())
                resetDescription()
            else {
                getView().setErrorDescriptionVisible(!isDescriptionLongEnough(description))
                onDescriptionChanged(description)
            }
        }
    }

    override fun onDescriptionChanged(description: String) {
        // Example: "crash on launch" (15 characters) enables submit. The default text never does,
        // whatever its length.
        getView().setSubmitEnabled(description != defaultDescription && isDescriptionLongEnough(description))
    }

    override fun onAddPictureClicked() {
        getView().openFilePicker(MIME_TYPE_IMAGES, ALLOWED_MIME_TYPES)
    }

    /**
     * An authenticated session leads to the main screen; otherwise it leads to login assistance.
     */
    override fun onAuthStateChecked() {
        if (isUserAuthenticated())
            getView().navigateToMain()
        else
            getView().navigateToLoginAssistance()
    }

    /**
     * A null URI, or a MIME type that is null or lacks "image", shows a toast. A URI already
     * attached shows the error dialog instead. Only a new image is added and redrawn.
     */
    override fun onFilePicked(uri: Uri?, mimeType: String?) {
        if (uri == null || !isImageType(mimeType))
            getView().showToast()
        else if (pictures.contains(uri))
            getView().showErrorDialog()
        else {
            pictures.add(uri)
            refreshPictures()
        }
    }

    override fun onRemovePictureClicked(picture: ReportBugPicture) {
        // Removal matches by URI and does nothing if the URI is absent; the slots are redrawn
        // either way.
        pictures.remove(picture.uri)
        refreshPictures()
    }

    override fun onSubmit(description: String) {
        // The current description and picture list are stored through the use case before moving
        // on to the send step.
        reportBugUseCase.saveIssueDescription(description, pictures)
        getView().navigateToSendReport()
    }

    /**
     * Focusing hides the error and empties the field only while it still holds the default text,
     * so the user's own text is kept.
     */
    private fun onDescriptionFocused(description: String) {
        getView().setErrorDescriptionVisible(false)
        if (description == defaultDescription)
            getView().clearDescription()
    }

    private fun resetDescription() {
        getView().apply {
            setDescriptionText(defaultDescription)
            setErrorDescriptionVisible(false)
            setSubmitEnabled(false)
        }
    }

    private fun refreshPictures() {
        // Example: two pictures give two ReportBugPicture items plus one ReportBugPictureAdd slot,
        // and none give three add slots. max(0, …) keeps the add count from going negative.
        getView().setPictureAdapters(
            pictures.map(::ReportBugPicture) + List(max(0, MAX_PICTURES - pictures.size)) { ReportBugPictureAdd }
        )
    }

    private fun isDescriptionLongEnough(description: String) = description.length >= MIN_DESCRIPTION_LENGTH

    private fun isUserAuthenticated() = configuration.getUserSession().authenticated

    /**
     * A substring test, so any type containing "image", such as "image/png", passes, and null
     * fails.
     */
    private fun isImageType(mimeType: String?) = mimeType?.contains(IMAGE_TYPE) == true
}
