/*
 * Chooses on start between the two variants of the unsubscribed screen, using the use case. When
 * canSkipSelection holds, the screen shows a description, a contact-agency action and a later
 * button. Otherwise it shows the subscription text and the toolbar, with an action that leads
 * either to account selection or straight to the only account's subscription. Each branch assigns
 * every value, and afterwards the primary action is set and one analytics event is tracked.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed

import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class InternationalOptionUnsubscribedPresenter(
    scheduler: SchedulerProvider,
    private val useCase: InternationalOptionUseCase,
    private val tagManager: TagManager
) : AbstractPresenterRed<InternationalOptionUnsubscribedContract.View>(scheduler),
    InternationalOptionUnsubscribedContract.Presenter {

    override fun start() {

        // These vals have no initializer, so the compiler requires every branch to assign each of
        // them exactly once.
        val title: Int
        val actionContent: Int
        val action: () -> Unit
        val analyticsKey: String

        if (useCase.canSkipSelection()) {
            title = R.string.D
            actionContent = R.string.A
            action = { view.navigateToContactAgencyDetail() }
            view.showDescription()
            view.showLaterButton()

            analyticsKey = "optioninternationale_application_Pageload_optioninternationale:souscription:noneligible"
        } else {
            title = R.string.R
            actionContent = R.string.p

            // The lambda is chosen now but runs only on click, so the eligible accounts are read
            // at click time, and first() throws if that list is empty then.
            action = if (useCase.hasMultipleAccounts()) {
                { view.navigateToHome() }
            } else {
                { view.navigateToSubscription(useCase.getEligibleAccounts().first().number) }
            }

            view.showSubscriptionText()
            view.setupToolbar()
            analyticsKey = "optioninternationale_application_Pageload_optioninternationale:souscription:interstitiel"
        }

        view.setPrimaryAction(title, actionContent, action)
        tagManager.trackEvent(analyticsKey)
    }
}
