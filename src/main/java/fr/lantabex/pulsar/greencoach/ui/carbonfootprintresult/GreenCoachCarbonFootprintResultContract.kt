/*
 * Declares the result screen's presenter and view: the presenter loads the entries and resets the
 * simulation, while the view renders the entries, shows the reset dialog, and opens each category
 * page or the convertor.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult

import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachCarbonFootprintEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface GreenCoachCarbonFootprintResultContract {

    interface Presenter : BasePresenter<View> {

        fun resetSimulation()

        fun loadEntries()
    }

    interface View : BaseView<Presenter> {

        fun showResetDialog()

        fun openAlimentationUrl()

        fun openPublicServicesUrl()

        fun openHousingUrl()

        fun openDiversUrl()

        fun openTransportUrl()

        fun openConvertorAndFinish()

        fun showResultEntries(entryMenuList: List<GreenCoachCarbonFootprintEntry>)
    }

}
