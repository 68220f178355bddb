/*
 * Runs the subscription flow for one account. On start it shows the terms and records a page view.
 * On subscribeOption it builds either a subscribe or a change request and runs it through the
 * inherited execute. Each outcome reaches the view as a message dialog whose buttons call the
 * private navigation methods. The three ids are fixed at construction.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.subscription

import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.formattedStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class InternationalOptionSubscriptionPresenter(

    scheduler : SchedulerProvider,
    private val useCase: InternationalOptionUseCase,
    private val tagManager : TagManager,
    private val accountNumber: String,
    private val newOptionId: String,
    private val currentOptionId: String?

    ) : AbstractPresenterRed<InternationalOptionSubscriptionContract.View>(scheduler), InternationalOptionSubscriptionContract.Presenter {

    // Replaces the current option when one is set, otherwise subscribes to the new one
    private fun buildSubscribeRequest() =
            if (currentOptionId.isNullOrEmpty()) {
                // Null and empty both count as no current option, so a current id of "" takes this
                // branch and sends only newOptionId and accountNumber.
                useCase.subscribeOption(
                        newOptionId,
                        accountNumber
                )
            } else {
                // currentOptionId is smart-cast to non-null here; the ids go in the order new,
                // current, account.
                useCase.changeOption(
                        newOptionId,
                        currentOptionId,
                        accountNumber
                )
            }

    override fun start() {
        // Loading is shown before the terms so the spinner covers the page load; the activity
        // stops it from the web page callback.
        view.showLoading()
        view.displayEula(useCase.getTermsHtml())
        // Logs a page view under this fixed label each time start runs.
        tagManager.trackPage("optioninternationale_application_Pageload_optioninternationale:souscription:CGU")
    }

    private fun navigateBack() {
        view.navigateBack()
    }

    private fun navigateToContactAgency() {
        view.navigateToContactAgency()
    }

    override fun subscribeOption() {
        // The request is built only now, when the user confirms.
        view.showLoading()
        execute(buildSubscribeRequest(),
                {
                    // First callback: a success dialog titled with the new option's label, which
                    // may be null if findOption finds nothing; its button returns to the main
                    // screen.
                    view.showMessageDialog(
                            MessageOptions(
                                    title = formattedStringFactory(R.string.subscription_success_title, useCase.findOption(newOptionId)?.label),
                                    message = stringFactory(R.string.subscription_success_message),
                                    illustration = R.drawable.ic_subscription_success),
                            ActionOptions(
                                    primaryAction = { navigateBack() },
                                    primaryLabel = stringFactory(R.string.subscription_success_button)
                            )
                    )
                },
                {
                    // Second callback: an error dialog offering contact with the agency or a
                    // return to the main screen.
                    view.showMessageDialog(
                            MessageOptions(
                                    title = stringFactory(R.string.subscription_error_title),
                                    message = stringFactory(R.string.subscription_error_message),
                                    illustration = R.drawable.ic_subscription_error),
                            ActionOptions(
                                    primaryAction = { navigateToContactAgency() },
                                    primaryLabel = stringFactory(R.string.subscription_error_contact_agency_button),
                                    secondaryAction = { navigateBack() },
                                    secondaryLabel = stringFactory(R.string.subscription_error_back_button)
                            )
                    )
                }
        )
    }
}
