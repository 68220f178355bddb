/*
 * Drives the account selection screen in two modes, chosen by isSubscribing. Subscribing lists
 * useCase.getEligibleAccounts(). Consultation also shows an app bar and a subtitle, and lists
 * useCase.getFilteredAccounts(). start() picks a title, an account list and a page event for the
 * mode, pushes the title and list to the view, then tracks the page through tagManager.
 * onAccountClicked reads the same flag to decide whether a tapped account number goes to the next
 * subscription step or opens that account.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.accountselection

import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibleAccount
import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class InternationalOptionAccountSelectionPresenter(
    scheduler: SchedulerProvider,
    private val useCase: InternationalOptionUseCase,
    private val tagManager: TagManager,
    private val isSubscribing: Boolean
) : AbstractPresenterRed<InternationalOptionAccountSelectionContract.View>(scheduler),
    InternationalOptionAccountSelectionContract.Presenter {

    /**
     * Call this only once a view is attached, because both branches reach getView(). Each val is
     * assigned once in each branch, so the calls after the if always see a value.
     */
    override fun start() {
        val titleRes: Int
        val eligibleAccounts: List<InternationalOptionEligibleAccount>
        val exposedSpaceEventName: String

        if (isSubscribing) {
            titleRes = R.string.international_option_subscription_account_selection_title
            eligibleAccounts = useCase.getEligibleAccounts()
            exposedSpaceEventName =
                "optioninternationale_application_Pageload_optioninternationale:souscription:choixcompte"
        } else {
            getView().showAppBar()
            titleRes = R.string.international_option_consultation_account_selection_title
            getView().showSubtitle()
            eligibleAccounts = useCase.getFilteredAccounts()
            exposedSpaceEventName =
                "optioninternationale_application_Pageload_optioninternationale:consultatiion:choixcompte"
        }
        getView().setTitle(titleRes)
        getView().showAccounts(eligibleAccounts)
        tagManager.trackPage(exposedSpaceEventName)
    }

    override fun onAccountClicked(accountNumber: String) {
        if (isSubscribing) {
            getView().navigateToNextStep(accountNumber)
        } else {
            getView().openAccount(accountNumber)
        }
    }
}
