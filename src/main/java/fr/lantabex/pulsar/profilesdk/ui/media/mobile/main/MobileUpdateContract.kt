/*
 * Defines the MVP pair for the mobile update screen. The presenter calls View methods to render
 * validation, errors and the current number and to navigate. The activity calls Presenter methods
 * with user input, country codes and step-up outcomes. The Presenter's setters hold state that
 * submitMobile later relies on.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.main

import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface MobileUpdateContract {
    interface View : BaseView<Presenter> {
        fun showMobilePhone(mobilePhone: String)
        fun showCancelled()
        fun showValidation(mediaValidation: MediaValidation)
        fun navigateToNext()
        fun clearMobileError()
        fun navigateBack()
        fun showCurrentMobile(title: StringFactory)
        fun goToSuccess()
        fun showMessage()
        fun setCountryChoiceEnabled(countryChoiceEnabled: Boolean, flagEnabled: Boolean)
        fun onRetry()
    }

    interface Presenter : BasePresenter<View> {
        fun setCountryCode(countryCode: String)
        /**
         * The activity calls setCountryPhoneCode and setCountryCode before this.
         */
        fun submitMobile(mobile: String)
        fun setCountryPhoneCode(countryPhoneCode: String)
        fun setCurrentMobile(number: String)
        /**
         * The activity's retry passes the number text currently in the field.
         */
        fun requestCode(reference: String)
        fun onStepUpSuccess()
        fun onStepUpAborted()
        fun onMobileChanged(mobile: String)
        fun setMobilePro(isMobilePhonePro: Boolean)
        fun onStepUpError(error: StepUpResult.Error)
    }
}
