/*
 * Pairs the notification view and presenter: the view sends confirm and refresh, and the presenter
 * can send it home.
 */
package fr.lantabex.pulsar.securpass.ui.notification

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface NotificationSecurpassContract {

    interface Presenter : BasePresenter<View> {

        fun confirm()

        fun refresh()
    }

    interface View : BaseView<Presenter> {

        fun goToSecurpassHome()
    }
}
