/*
 * Contract for the security-delay step, where a continue action asks the view to advance to the
 * next step.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.increase.delay

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ThresholdsSecurityDelayContract {

    interface Presenter : BasePresenter<View> {

        fun onContinueClicked()
    }

    interface View : BaseView<Presenter> {

        fun goToNextStep()
    }
}
