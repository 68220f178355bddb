package fr.lantabex.pulsar.accounts.ui.unavailable

import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailableContract.Presenter
import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailableContract.View
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Default implementation of the [UnavailableContract.Presenter].
 */
class UnavailablePresenter(scheduler: SchedulerProvider) :
    AbstractPresenter<View>(scheduler),
    Presenter
