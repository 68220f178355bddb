/*
 * Presenter for the contact advisor screen, adding no methods of its own to AbstractPresenter,
 * which is given the scheduler provider.
 */
package fr.lantabex.pulsar.securpass.ui.call

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class ContactAdvisorPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
) : AbstractPresenter<ContactAdvisorContract.View>(scheduler), ContactAdvisorContract.Presenter
