/*
 * Pairs the hub presenter and view: the presenter has a single entry point that builds the menu,
 * and the view renders that menu and exposes one navigation call per destination.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub

import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachCarbonFootprintHubMenuEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface GreenCoachCarbonFootprintHubContract {

    interface Presenter : BasePresenter<View> {

        fun initializeMenu()
    }

    interface View : BaseView<Presenter> {

        fun openCarbonFootprintResult()
        fun openAdemeWebView()
        fun openConvertor()
        fun showMenu(menuEntryList: List<GreenCoachCarbonFootprintHubMenuEntry>)
    }

}
