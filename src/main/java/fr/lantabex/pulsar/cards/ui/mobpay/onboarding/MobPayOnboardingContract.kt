/*
 * Binds the onboarding view and presenter; the view adds no calls, so interaction only flows from
 * view to presenter through activate.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.onboarding

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

object MobPayOnboardingContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View> {
        /**
         * Démarre le processus d'activation MobPay.
         */
        fun activate()
    }
}
