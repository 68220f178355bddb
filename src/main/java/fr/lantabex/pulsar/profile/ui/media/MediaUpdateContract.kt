/*
 * Defines the two-way contract for the land-line update screen. The view forwards typing, prefix
 * changes and submissions to the presenter. The presenter sends validation results, progress,
 * success and errors back through the view methods.
 */
package fr.lantabex.pulsar.profile.ui.media

import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface MediaUpdateContract {

    interface View : BaseView<Presenter> {

        fun showUpdateSucceeded()

        fun dismissLoading()

        fun showValidation(mediaValidation: MediaValidation)

        fun showError(message: StringFactory)

        fun showOngoing()

        fun setValidationEnabled(enabled: Boolean)

        fun setCountryPickerClickable(clickable: Boolean)
    }

    interface Presenter : BasePresenter<View> {

        /**
         * The code defaults to an empty string when the caller leaves it out.
         */
        fun performMediaValidation(phone: String, code: String = "")

        fun isPhonePrefixValid(phoneCode: String): Boolean

        fun onMediaValidated(phone: String, code: String = "")

        fun onPhoneCodeSelected(phoneCode: String)
    }
}
