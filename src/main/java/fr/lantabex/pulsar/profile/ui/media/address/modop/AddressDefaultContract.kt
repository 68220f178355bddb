/*
 * Splits the address instructions screen into a view and a presenter. The presenter decides
 * whether contact is available and how a notification id is handled. The view only shows the dock,
 * opens contact or closes.
 */
package fr.lantabex.pulsar.profile.ui.media.address.modop

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AddressDefaultContract {

    interface View : BaseView<Presenter> {

        fun showContactDock()
        fun openContact()
        fun close()
    }

    interface Presenter : BasePresenter<View> {
        fun checkContactFeature()
        fun onContactAdvisorClicked(notificationId: String)
        fun onDoneClicked(notificationId: String)
    }
}
