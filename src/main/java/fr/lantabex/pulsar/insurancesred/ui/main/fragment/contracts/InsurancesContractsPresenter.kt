/*
 * Turns the insurance synthesis held by the use case into one flat list of display elements, and
 * turns taps on those elements into analytics events and navigation. onRetry either renders the
 * synthesis the use case already holds or fetches a new one, stores it in the use case and then
 * renders it. buildElements puts additional features first, then contract sections, then
 * suggestion sections, and passes the list to view.showEntries. Each click handler first sends its
 * optional tag rule to the TagManager and then asks the view to navigate.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.fragment.contracts

import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalFeature
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalSuggestion
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSectionTitle
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion
import fr.lantabex.pulsar.insurancesred.domain.usecase.InsurancesSynthesisUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class InsurancesContractsPresenter(
    scheduler: SchedulerProvider,
    private val useCase: InsurancesSynthesisUseCase,
    private val tagManager: TagManager
) : AbstractPresenterRed<InsurancesContractsContract.View>(scheduler),
    InsurancesContractsContract.Presenter {

    /**
     * groupBy keeps types in the order they first appear. For example, contracts A(X), B(Y), C(X)
     * give Title X, A, C, the additional suggestions of type X, then Title Y, B, the additional
     * suggestions of type Y.
     */
    private fun buildContractSections(
        contracts: List<InsurancesContract>,
        additionalSuggestions: List<AdditionalSuggestion>
    ): List<InsurancesElement> = contracts.groupBy { it.type }
        .flatMap { (type, contracts) ->
            mutableListOf<InsurancesElement>()
                .apply {
                    add(InsurancesSectionTitle(type))
                    addAll(contracts)

                    // The filter runs first and takeIf checks the flag afterwards. When the health
                    // portal is disabled, orEmpty turns the null into an empty list, so the
                    // section holds only the title and the contracts.
                    addAll(filterAdditionalSuggestions(additionalSuggestions, type).takeIf { useCase.isHealthPortalEnabled() }.orEmpty())
                }
        }

    /**
     * Here the additional suggestions come before the regular suggestions, the reverse of the
     * contract sections. An additional suggestion whose type matches both a contract group and a
     * suggestion group is listed in both sections.
     */
    private fun buildSuggestionSections(
        suggestions: List<InsurancesSuggestion>,
        additionalSuggestion: List<AdditionalSuggestion>
    ): List<InsurancesElement> = suggestions.groupBy { it.type }
        .flatMap { (type, suggestions) ->
            mutableListOf<InsurancesElement>()
                .apply {
                    add(InsurancesSectionTitle(type))
                    addAll(filterAdditionalSuggestions(additionalSuggestion, type).takeIf { useCase.isHealthPortalEnabled() }.orEmpty())
                    addAll(suggestions)
                }
        }

    private fun filterAdditionalSuggestions(
        additionalSuggestions: List<AdditionalSuggestion>,
        type: InsuranceElementType
    ) = additionalSuggestions.filter { it.type == type }

    /**
     * filterIsInstance keeps only the AdditionalSuggestion entries of
     * synthesis.additionalSuggestion. An additional suggestion whose type has no contract or
     * suggestion group does not appear anywhere.
     */
    private fun buildElements(synthesis: InsurancesSynthesis): List<InsurancesElement> =
        synthesis.additionalFeatures +
                buildContractSections(synthesis.contracts, synthesis.additionalSuggestion.filterIsInstance<AdditionalSuggestion>()) +
                buildSuggestionSections(synthesis.suggestions, synthesis.additionalSuggestion.filterIsInstance<AdditionalSuggestion>())

    /**
     * The redirection model takes priority over the menus. A contract with neither one shows an
     * error instead of navigating.
     */
    override fun onClickContract(contract: InsurancesContract) {
        val redirectionModel = contract.redirectionModel
        if (redirectionModel != null) {
            view.navigateToRedirection(redirectionModel)
        } else if (contract.menus != null) {
            view.navigateToContract(contract)
        } else view.showError()
    }

    override fun onClickSuggestion(suggestion: InsurancesSuggestion) {
        // An event is tracked only when the type has tags and a suggestion click rule; navigation
        // happens in every case.
        suggestion.type.tags?.apply {
            suggestionClickEventTagRule?.let { tagManager.trackEvent(it) }
        }
        view.navigateToRedirection(suggestion.redirectionModel)
    }

    override fun onClickAdditionalFeature(additionalFeature: AdditionalFeature) {
        additionalFeature.tagRule?.let {
            tagManager.trackEvent(it)
        }
        view.navigateToRedirection(additionalFeature.redirectionModel)
    }

    override fun onClickAdditionalSuggestion(additionalSuggestion: AdditionalSuggestion) {
        additionalSuggestion.tagRule?.let {
            tagManager.trackEvent(it)
        }
        view.navigateToRedirection(additionalSuggestion.redirectionModel)
    }

    /**
     * A cached synthesis is re-rendered without a network call; only a missing one triggers a
     * fetch.
     */
    override fun onRetry() {
        if (useCase.hasSynthesis()) {
            renderSynthesis(useCase.synthesis)
        } else {
            fetchSynthesis()
        }
    }

    private fun fetchSynthesis() {
        execute(useCase.getInsurancesSynthesis(), {
            // The result is stored before rendering, so a later onRetry can render it from the use
            // case without fetching again.
            useCase.setSynthesis(it)
            renderSynthesis(useCase.synthesis)
        }, { handleError(it) })
    }

    /**
     * A null synthesis leaves the view unchanged, and no error is shown.
     */
    private fun renderSynthesis(synthesis: InsurancesSynthesis?) {
        synthesis?.let {
            view.showEntries(buildElements(it))
        }
    }

}
