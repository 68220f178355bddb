/*
 * Declares the two sides of the mock settings screen. The View only reflects the state it is told
 * to show, and the Presenter owns the mock status, the flags and their storage. The view passes
 * each control change to a Presenter setter and calls load once to get the first showStatus
 * callback. It then calls saveAndShowStatus to store the status and echo it back through
 * showToast.
 */
package fr.lantabex.pulsar.securpass.ui.mocksettings

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassTransactionType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus

/**
 * Mock SecurPass settings contract
 *
 */
internal interface MockSettingsContract {

    interface View : BaseView<Presenter> {
        fun showEligibleChecked(eligible: Boolean)

        fun showPhoneAndCardChecked()

        fun showStatus(securPassStatus: SecurPassStatus)

        fun showToast(statusToDisplay: String)
    }

    interface Presenter : BasePresenter<View> {
        fun updateUsageEnabled(isEnabled: Boolean)

        fun setEnrolmentStatus(newStatus: SecurPassEnrolmentStatusForMock)

        fun setEligible(isEligible: Boolean)

        fun setPhoneNumberAvailable(withPhoneNumber: Boolean)

        fun setCardAvailable(withCard: Boolean)

        fun saveAndShowStatus()

        fun setEligibilityUndefined(isUndefined: Boolean)

        fun load()

        val isUsageEnabled: Boolean

        val transactionTypes: List<MockSecurPassTransactionType>

        fun saveTransactionTypes(transactionTypes: List<MockSecurPassTransactionType>)
    }
}
