/*
 * Pairs the description view with its presenter. The view exposes navigation, file picking, the
 * submit and error toggles, the description text and the picture list. The presenter receives
 * focus, text, picture and submit events, plus onAuthStateChecked, which the activity calls when
 * closing is confirmed.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import android.net.Uri
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPicture
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPictureEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ReportBugIssueDescriptionContract {
    interface View : BaseView<Presenter> {
        fun navigateToMain()

        fun navigateToLoginAssistance()

        fun navigateToSendReport()

        fun openFilePicker(
            intentType: String,
            mimeTypes: Array<String>,
        )

        fun setSubmitEnabled(isEnabled: Boolean)

        fun setErrorDescriptionVisible(isVisible: Boolean)

        fun setDescriptionText(message: String)

        fun showToast()

        fun showErrorDialog()

        fun clearDescription()

        /**
         * Each entry is drawn as one row, and the add-picture button is passed in as an entry of
         * the list.
         */
        fun setPictureAdapters(adapters: List<ReportBugPictureEntry>)
    }

    interface Presenter : BasePresenter<View> {
        fun onDescriptionFocusChanged(
            focus: Boolean,
            currentDescription: String,
        )

        fun onDescriptionChanged(description: String)

        fun onAddPictureClicked()

        fun onRemovePictureClicked(picture: ReportBugPicture)

        /**
         * Both values are nullable because the picker can return no data and the provider may
         * report no MIME type.
         */
        fun onFilePicked(
            uri: Uri?,
            type: String?,
        )

        fun onSubmit(description: String)

        fun onAuthStateChecked()
    }
}
