/*
 * Ties the onboarding fragment's view and presenter types together; neither adds members beyond
 * the base contracts.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.fragment

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AggregationOnboardingFragmentContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View>
}
