/*
 * Drives the option choice screen. `start` fills the view with the use case's option carousel and
 * conditions, then treats the first page as selected. Each page change records the shown option's
 * id and flags it when it equals the option already held. It also asks the use case for that
 * option's details and for whether submitting is allowed. Confirming passes the current id, the
 * selected id and the account number to the view's navigation.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.choice

import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class InternationalOptionChoicePresenter(scheduler: SchedulerProvider, private val useCase: InternationalOptionUseCase, private val tagManager: TagManager, private val accountNumber: String, private val currentOptionId: String?) : AbstractPresenterRed<InternationalOptionChoiceContract.View>(scheduler), InternationalOptionChoiceContract.Presenter {

    /**
     * Stays null until a page is selected; while it is null, `onConfirmClicked` does nothing.
     */
    private var selectedOptionId: String? = null

    override fun onConfirmClicked() {
        selectedOptionId?.let { getView().navigateToConfirmation(currentOptionId, it, accountNumber) }
    }

    override fun start() {
        with(getView()) {
            showOptionCarousel(useCase.getOptions())
            onOptionPageSelected(0)
            showConditions(useCase.conditions)
        }

        tagManager.trackEvent("optioninternationale_application_Pageload_optioninternationale:souscription:choixformule")
    }

    override fun onOptionPageSelected(optionIndex: Int) {
        val option = useCase.getOptions()[optionIndex]
        selectedOptionId = option.id

        // The option already held gets the current flag and never shows an offer, whatever its
        // offer info holds.
        if (option.id == currentOptionId) {
            getView().apply {
                showCurrentOptionFlag()
                hideSpecialOffer()
            }
        } else {
            getView().hideCurrentOptionFlag()

            // A special offer is only shown when its start info is present
            if (option.specialOfferStartInfo.isNotEmpty()) {
                getView().showSpecialOfferInfo(option.specialOfferStartInfo, option.specialOfferDurationInfo)
            } else {
                getView().hideSpecialOffer()
            }
        }

        getView().showOptionDetails(useCase.buildChoices(option))
        // The use case decides eligibility from the held option, the shown option and the account.
        getView().setSubmitEnabled(useCase.isEligibleForSubstituting(currentOptionId, option.id, accountNumber))
    }
}
