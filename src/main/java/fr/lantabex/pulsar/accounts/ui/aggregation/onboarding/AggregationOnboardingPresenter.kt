/*
 * Presenter with no behavior of its own; it only hands the scheduler to the base presenter.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.onboarding

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class AggregationOnboardingPresenter(scheduler: SchedulerProvider) : AbstractPresenter<AggregationOnboardingContract.View>(scheduler), AggregationOnboardingContract.Presenter
