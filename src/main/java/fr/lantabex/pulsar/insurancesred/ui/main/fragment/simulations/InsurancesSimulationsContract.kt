/*
 * Declares the view and presenter roles of the simulations screen. The presenter asks the view to
 * toggle between its states, to show the list of elements, to open redirections or to report an
 * error.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.fragment.simulations

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulation
import fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsContract
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

internal interface InsurancesSimulationsContract {

    /**
     * The presenter type of this view comes from the simulators contract, not from the Presenter
     * declared below.
     */
    interface View : BaseViewRed<InsurancesSimulationsSimulatorsContract.Presenter> {

        fun showSimulationsState(hasSimulations: Boolean)

        fun showEntries(entries: List<InsurancesElement>)

        fun showRedirection(redirectionModel: RedirectionModel)

        fun showError()
    }

    interface Presenter : BasePresenter<View> {

        fun refresh()

        fun onClickSimulation(simulation: InsurancesSimulation)
    }

}
