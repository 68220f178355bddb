/*
 * Pairs a view and presenter for this success screen: the presenter handles the three clicks and
 * drives the view's install check, dialog, and app launch or download.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.success

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface MobPaySuccessContract {

    interface View : BaseView<Presenter> {
        fun isPackageInstalled(): Boolean
        fun downloadApp()
        fun showActivationDialog()
        fun openApp()
    }

    interface Presenter : BasePresenter<MobPaySuccessContract.View> {
        fun onPrimaryActionClicked()
        fun onActivationConfirmed()
        fun onLaterClicked()
    }
}
