package fr.lantabex.pulsar.cards.ui.fraudalert.info

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * Contract for the fraud alert info screen. The presenter picks the title, the button label and
 * the button action.
 */
interface CardFraudAlertInfoContract {

    interface View : BaseView<Presenter> {
        fun showMessage(@StringRes buttonLabel: Int, message: StringFactory)
        /**
         * Only called with a non-empty phone number.
         */
        fun showContactDialog(fraudAlertContactPhone: String)
        fun showNoFraudTitle()
        fun showFraudTitle()
        fun openContact()
    }

    interface Presenter : BasePresenter<View> {
        fun onActionButtonClicked()
        fun onAlertStatusLoaded(isInAlert: Boolean)
        fun loadFraudMessage()
    }
}
