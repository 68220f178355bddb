package fr.lantabex.pulsar.internationaloptionred.ui.choice

import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class InternationalOptionChoicePresenter(scheduler: SchedulerProvider, private val useCase: InternationalOptionUseCase, private val tagManager: TagManager, private val accountNumber: String, private val currentOptionId: String?) : AbstractPresenterRed<InternationalOptionChoiceContract.View>(scheduler), InternationalOptionChoiceContract.Presenter {

    /**
     * Stays null until a page is selected, so confirming before any selection does nothing.
     */
    private var selectedOptionId: String? = null

    override fun onConfirmClicked() {
        selectedOptionId?.let { getView().navigateToSubscription(currentOptionId, it, accountNumber) }
    }

    override fun start() {
        with(getView()) {
            showOptions(useCase.getOptions())
            // Selects the first page so the selected id, offer and button state are set before any
            // confirm; an empty option list makes this index fail.
            onOptionPageSelected(0)
            showCurrentOption(useCase.getCurrentOptionId())
        }

        tagManager.trackEvent("optioninternationale_application_Pageload_optioninternationale:souscription:choixformule")
    }

    override fun onOptionPageSelected(optionIndex: Int) {
        val option = useCase.getOptions()[optionIndex]
        selectedOptionId = option.id

        // The option already held gets no special offer, whatever its offer info.
        if (option.id == currentOptionId) {
            getView().apply {
                showCurrentOptionSelected()
                hideSpecialOffer()
            }
        } else {
            getView().showOtherOptionSelected()

            // A special offer is only shown when its start info is present
            if (option.specialOfferStartInfo.isNotEmpty()) {
                getView().showSpecialOffer(option.specialOfferStartInfo, option.specialOfferDurationInfo)
            } else {
                getView().hideSpecialOffer()
            }
        }

        getView().showChoices(useCase.buildChoices(option))
        // Eligibility uses the current id given at construction, not the one the use case returns
        // on start.
        getView().setChangeButtonEnabled(useCase.isEligibleForChange(currentOptionId, option.id, accountNumber))
    }
}
