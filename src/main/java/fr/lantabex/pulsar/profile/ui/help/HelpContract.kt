/*
 * Contract between the help screen and its presenter: the presenter loads the interstitial text
 * and drives the view's loading, content, error and close states.
 */
package fr.lantabex.pulsar.profile.ui.help

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface HelpContract {

    interface View : BaseView<Presenter> {

        fun showTitleAndMessage(title: StringFactory, message: StringFactory)

        fun close()

        fun showLoading()

        fun showError()
    }

    interface Presenter : BasePresenter<View> {

        fun loadInterstitial()
    }
}
