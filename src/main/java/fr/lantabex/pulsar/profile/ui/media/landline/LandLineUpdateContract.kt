/*
 * Contract between the landline screen and its presenter. The view forwards country changes, text
 * edits, submits and delete requests. The presenter answers with enable flags, a length limit,
 * validation results, a progress title and update outcomes. The presenter keeps the country code
 * given through setCountryCode, which the view calls before country changes and deletions.
 */
package fr.lantabex.pulsar.profile.ui.media.landline

import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface LandLineUpdateContract {

    interface View : BaseView<Presenter> {

        fun setCountryPickerEnabled(enable: Boolean)
        fun setMaxDigits(maxDigits: Int)
        fun showTitleRes(id: Int)
        fun applyValidation(mediaValidation: MediaValidation)
        fun setSubmitEnabled(enable: Boolean)
        fun onUpdateSucceeded()
        fun onUpdateFailed(message: StringFactory)
        fun showDeleteDialog()
        fun openDeleteSuccess()
        /**
         * retryUpdate resubmits from the view's current field values.
         */
        fun retryUpdate()
    }

    interface Presenter : BasePresenter<View> {

        fun setCountryCode(countryCode: String)
        fun onCountryChanged()
        fun canDelete(): Boolean
        fun onPhoneChanged(reference: String)
        fun validatePhone(reference: String)
        /**
         * The view checks this on every edit to choose between validatePhone and onPhoneChanged.
         */
        fun isValidationPending(): Boolean
        fun submitUpdate(reference: String, phoneCode: String)
        fun onDeleteClicked()
        fun deleteLandLine(reference: String, phoneCode: String)
    }
}
