/*
 * A View and Presenter pair. The presenter fills the view through bindContent and the show
 * methods. The view passes the user's accept, refuse, postpone and close actions back to the
 * presenter.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.rgpd

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/** The RGPD consent interstitial, written from its presenter. */
interface ConsentRgpdInterstitialContract {
    interface View : BaseView<Presenter> {
        fun bindContent(title: StringFactory, description: StringFactory, startDate: StringFactory, shouldShowDate: Boolean)
        fun showLoading()
        fun showContent()
        fun showAcknowledgement()
        fun showError(action: () -> Unit)
        fun close()
    }

    interface Presenter : BasePresenter<View> {
        fun onAccept()
        fun onRefuse()
        fun onPostpone()
        fun onClose()
        fun onNotificationOpened(notificationId: String?)
    }
}
