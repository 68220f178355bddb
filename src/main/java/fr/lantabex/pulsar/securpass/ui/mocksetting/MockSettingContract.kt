/*
 * Declares the two sides of the settings screen. The View receives the full state and a readable
 * summary, and the Presenter takes one load call plus one setter per control, each carrying the
 * new value.
 */
package fr.lantabex.pulsar.securpass.ui.mocksetting

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility

interface MockSettingContract {

    interface View : BaseView<Presenter> {

        /**
         * Display current user state in SecurPass
         */
        fun showEnrolmentState(
            securpassStatus: EnrolmentInformationType,
            eligibility: SecurpassEligibility,
            securpassOnThisDevice: Boolean,
            hasReachMaxSecurpass: Boolean
        )

        /**
         * Display human readable user state
         */
        fun showUserState(description: String)

        /**
         * Called by the presenter whenever the enrolment status changes, to hide or show the
         * on-device switch.
         */
        fun setSecurpassOnThisDeviceVisible(visible: Boolean)

    }

    interface Presenter : BasePresenter<View> {

        /**
         * Initialize view state with current user settings values
         */
        fun loadUserState()

        /**
         * Each setter below matches one control on the screen and receives that control's new
         * value.
         */
        fun setEnrolmentStatus(securpassStatus: EnrolmentInformationType)
        fun setHasCb(isChecked: Boolean)
        fun setMaxSecurpass(isChecked: Boolean)
        fun setHasPhoneNumber(isChecked: Boolean)
        fun setSecurpassOnThisDevice(isChecked: Boolean)

    }

}
