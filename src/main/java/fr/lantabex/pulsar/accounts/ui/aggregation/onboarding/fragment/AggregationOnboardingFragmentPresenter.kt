/*
 * Presenter for the onboarding page with no logic of its own; it only passes the scheduler
 * provider on to AbstractPresenter.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.fragment

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class AggregationOnboardingFragmentPresenter(scheduler: SchedulerProvider) :
    AbstractPresenter<AggregationOnboardingFragmentContract.View>(scheduler),
    AggregationOnboardingFragmentContract.Presenter
