/*
 * Shows insurance simulations grouped by type. It uses the synthesis cached in the use case when
 * there is one and fetches it otherwise. refresh is the entry point: it loads the data and then
 * updates the empty or non-empty state. A fetch stores its result in the use case before
 * rendering, so later refreshes reuse it. Clicking a simulation first sends its type's click tag,
 * when that tag exists.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.fragment.simulations

import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSectionTitle
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulation
import fr.lantabex.pulsar.insurancesred.domain.usecase.InsurancesSynthesisUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class InsurancesSimulationsPresenter(
    scheduler: SchedulerProvider,
    private val synthesisUseCase: InsurancesSynthesisUseCase,
    private val tagManager: TagManager
) : AbstractPresenterRed<InsurancesSimulationsContract.View>(scheduler), InsurancesSimulationsContract.Presenter {

    /**
     * Reads the cached synthesis at once if there is one; otherwise the result arrives later
     * through fetchSynthesis's success callback.
     */
    private fun loadSynthesis() {
        if (synthesisUseCase.hasSynthesis()) {
            renderSynthesis(synthesisUseCase.synthesis)
        } else {
            fetchSynthesis()
        }
    }

    // Each simulation type becomes a section title followed by its simulations
    private fun groupSimulationsByType(simulations: List<InsurancesSimulation>): List<InsurancesElement> =
        simulations.groupBy { it.type }
            .flatMap { sectionGroup ->
                mutableListOf<InsurancesElement>().apply {
                    // groupBy keeps types in the order they first appear, so simulations [A1, B1,
                    // A2] become [title A, A1, A2, title B, B1].
                    add(InsurancesSectionTitle(sectionGroup.key))
                    addAll(sectionGroup.value)
                }
            }

    private fun fetchSynthesis() {
        subscribeSingle(
            synthesisUseCase.getInsurancesSynthesis(),
            {
                synthesisUseCase.setSynthesis(it)
                renderSynthesis(synthesisUseCase.synthesis)
                // The state is set again here because refresh's own state call runs before this
                // asynchronous result is stored.
                view.showSimulationsState(!synthesisUseCase.synthesis?.simulations.isNullOrEmpty())
            },
            {
                handleError(
                    it
                )
            })
    }

    private fun renderSynthesis(synthesis: InsurancesSynthesis?) {
        // A null synthesis or a null simulations list leaves the current entries untouched, and
        // entries that are not InsurancesSimulation are dropped.
        synthesis?.simulations?.let { simulations ->
            view.showEntries(groupSimulationsByType(simulations.filterIsInstance<InsurancesSimulation>()))
        }
    }

    private fun trackUniverse(universeType: InsuranceElementType) {
        universeType.tags?.simulationClickEventTagRule?.let { tagManager.track(it) }
    }

    override fun onClickSimulation(simulation: InsurancesSimulation) {
        trackUniverse(simulation.type)
        // Without a redirection model the click is still tracked, but only an error is shown.
        simulation.redirectionModel?.let {
            view.showRedirection(it)
        } ?: view.showError()
    }

    override fun refresh() {
        loadSynthesis()
        view.showSimulationsState(!synthesisUseCase.synthesis?.simulations.isNullOrEmpty())
    }

}
