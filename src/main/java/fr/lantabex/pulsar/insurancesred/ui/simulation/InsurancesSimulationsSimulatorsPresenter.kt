/*
 * Supplies the fragment with the simulator entries of the insurance synthesis. loadContent reuses
 * the synthesis already held by the use case when there is one. Otherwise it fetches the
 * synthesis, stores it back in the use case and then shows it. Simulator clicks fire an optional
 * analytics event before navigating.
 */
package fr.lantabex.pulsar.insurancesred.ui.simulation

import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.insurancesred.domain.usecase.InsurancesSynthesisUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class InsurancesSimulationsSimulatorsPresenter(
    scheduler: SchedulerProvider,
    private val synthesisUseCase: InsurancesSynthesisUseCase,
    private val tagManager: TagManager
) : AbstractPresenterRed<InsurancesSimulationsSimulatorsContract.View>(scheduler),
    InsurancesSimulationsSimulatorsContract.Presenter {

    /**
     * Loading is hidden on both success and error. Storing the synthesis before showing it lets
     * later loadContent calls skip the fetch.
     */
    private fun getSynthesis() {
        view.showLoading()
        subscribe(
            synthesisUseCase.getInsurancesSynthesis(),
            { synthesis ->
                synthesisUseCase.setSynthesis(synthesis)
                showSynthesis(synthesis)
                view.hideLoading()
            },
            {
                handleError(it)
                view.hideLoading()
            }
        )
    }

    private fun showSynthesis(synthesis: InsurancesSynthesis?) {
        // A null synthesis shows nothing and leaves the view's current entries as they are.
        synthesis ?: return
        view.showEntries(synthesis.simulators)
    }

    private fun trackUniverse(universeType: InsuranceElementType) {
        // No event is sent when the type has no tags or no click rule, but navigation still
        // follows.
        universeType.tags?.simulatorClickEventTagRule?.let { tagManager.trackEvent(it) }
    }

    override fun loadContent() {
        // The cached path shows entries without toggling the loading indicator.
        if (synthesisUseCase.hasSynthesis()) {
            showSynthesis(synthesisUseCase.synthesis)
        } else {
            getSynthesis()
        }
    }

    override fun onClickSimulator(simulator: InsurancesSimulator) {
        trackUniverse(simulator.type)
        view.navigateTo(simulator.redirectionModel)
    }
}
