package fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The phishing advice shown before the fraud alert's operations, unless the user asked not to see it again.
 */
interface CardPhishingPreventionContract {

    interface View : BaseView<Presenter> {
        fun displayPhishingPrevention()
        fun goToNextScreen()
    }

    interface Presenter : BasePresenter<View> {
        fun checkDisplay()
        fun onContinue(isChecked: Boolean)
    }
}
