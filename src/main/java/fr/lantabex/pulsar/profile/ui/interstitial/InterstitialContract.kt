/*
 * Contract for the interstitial screen: the view shows loading, builds the interstitial from a
 * media list, opens help, closes or dismisses. The presenter picks the media matching a type,
 * which may be null, and handles accept and refuse.
 */
package fr.lantabex.pulsar.profile.ui.interstitial

import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface InterstitialContract {

    interface View : BaseView<Presenter> {

        fun navigateToHelp()

        fun close()

        fun showLoading()

        fun displayInterstitial(medias: List<Media>)

        fun dismiss()
    }

    interface Presenter : BasePresenter<View> {

        fun findMedia(medias: List<Media>, type: InterstitialTypeEnum?): Media?

        fun onAccepted(interstitial: InterstitialEnum)

        fun onRefused(interstitial: InterstitialEnum)

        override fun start()
    }
}
