/*
 * Loads the insurance list from the server and tells the view which insurance document, if any,
 * belongs to the given card.
 */
package fr.lantabex.pulsar.cards.ui.insurance

import fr.lantabex.pulsar.cards.domain.repository.card.CardRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

/**
 * Initial presenter for card insurance screen.
 *
 * @property repository Card repository.
 * @property bapiConf Pulsar configuration.
 * @constructor Creates card insurance presenter.
 */
class CardInsurancePresenter(scheduler : SchedulerProvider,
    private val bapiConf : PulsarConfiguration,
    private val repository : CardRepository) :
        AbstractPresenter<CardInsuranceContract.View>(scheduler),
    CardInsuranceContract.Presenter {

    override fun loadInsurance(cardCode : String) {
        // The view builds the endpoint URL because the template and the brand variant come from
        // its string resources.
        val url = view.buildInsuranceUrl(bapiConf.urlWebServer, INSURANCE_END_POINT)
        execute(repository.getInsurance(url),
            {
                // The first item whose card codes include the card wins, and later duplicates are
                // ignored; an empty list or no match shows the no-insurance screen.
                val insurance = it.items.firstOrNull { insurance -> insurance.cardCodes.contains(cardCode) }
                insurance?.let {
                    view.showInsuranceDocument(bapiConf.urlWebServer, it.fileLink)
                } ?: run {
                    view.showNoInsurance()
                }
            },
            {
                // Failures are logged and then treated the same as having no insurance.
                Timber.e(it)
                view.showNoInsurance()
            }
        )
    }

    companion object {
        /** Insurance endpoint for server. */
        private const val INSURANCE_END_POINT = "assurances"
    }
}
