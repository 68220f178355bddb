/*
 * Links the simulators screen view to its presenter: the presenter loads content and handles
 * simulator taps, while the view toggles loading, shows the entries it is given and navigates to
 * redirection models.
 */
package fr.lantabex.pulsar.insurancesred.ui.simulation

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InsurancesSimulationsSimulatorsContract {

    interface View : BaseViewRed<Presenter> {
        fun showLoading()
        fun hideLoading()
        fun showEntries(entries: List<InsurancesElement>)
        fun navigateTo(redirectionModel: RedirectionModel)
    }

    interface Presenter : BasePresenter<View> {
        fun loadContent()
        fun onClickSimulator(simulator: InsurancesSimulator)
    }
}
