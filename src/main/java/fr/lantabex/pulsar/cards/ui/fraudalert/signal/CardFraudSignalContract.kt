/*
 * Declares both sides of the fraud-signal screen. The presenter takes the load request and the
 * user's actions. It answers through View callbacks that switch between the fraud-center and
 * opposition states, report a keep-card error, or navigate away.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.signal

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CardFraudSignalContract {

    interface View : BaseView<Presenter> {
        /**
         * Takes a StringFactory, not a String, so the view resolves the text against its own
         * context.
         */
        fun displayOpposition(callButtonResource: Int, fraudCenterInfo: StringFactory)
        fun hideOppositionButton()
        fun displayWithKeepCardOnError()
        fun goToCardManage()
        /**
         * A null or empty fraudCenterInfo hides the fraud-center line.
         */
        fun displayFraudCenterInfo(callInfo: Int, callButtonResource: Int, fraudCenterInfo: String?)
        fun goToCard(cardId: String)
        fun displayCallByPhone(phone: String, message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun loadFraudCenterInfo()
        fun sendChoice()
        fun onKeepCardConfirmed()
        fun onOppositionClicked()
    }
}
