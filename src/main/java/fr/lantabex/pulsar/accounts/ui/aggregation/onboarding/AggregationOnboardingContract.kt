/*
 * The onboarding view and presenter add nothing to the base view and presenter.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.onboarding

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AggregationOnboardingContract {

    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter<View>
}
