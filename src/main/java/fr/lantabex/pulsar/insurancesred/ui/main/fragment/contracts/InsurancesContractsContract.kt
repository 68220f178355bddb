/*
 * Sets out the MVP pair for the insurances contracts list. The View sends user actions to the
 * Presenter: a retry, or a tap on a suggestion, an additional suggestion, an additional feature or
 * a contract. The Presenter answers with showEntries, showError or one of the two navigation
 * calls.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.fragment.contracts

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalFeature
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalSuggestion
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InsurancesContractsContract {

    interface Presenter : BasePresenter<View> {
        /**
         * The fragment calls this from reloadData, so it reloads the list whether or not an error
         * came before.
         */
        fun onRetry()
        fun onClickSuggestion(suggestion: InsurancesSuggestion)
        fun onClickAdditionalSuggestion(additionalSuggestion: AdditionalSuggestion)
        fun onClickAdditionalFeature(additionalFeature: AdditionalFeature)
        fun onClickContract(contract: InsurancesContract)
    }

    interface View : BaseViewRed<Presenter> {
        /**
         * Each call replaces the whole displayed list. Nothing is merged with what was shown
         * before.
         */
        fun showEntries(entries: List<InsurancesElement>)
        fun showError()
        fun navigateToContract(contract: InsurancesContract)
        fun navigateToRedirection(redirectionModel: RedirectionModel)
    }

}
