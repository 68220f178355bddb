/*
 * Declares the two-way contract for the update screen. The presenter receives the update click,
 * and the view is asked to act on a string resource id.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.update

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface UpdateAppContract {

    interface View : BaseView<Presenter> {
        /**
         * bundleId is a string resource id, and the view turns it into text.
         */
        fun showMessage(bundleId: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun onUpdateClicked()
    }
}
