/*
 * Draws a fixed menu once in start. On every onResume it loads the agency into the header, with a
 * loader shown around the request. Each click handler only forwards to a view navigation.
 * Messaging picks its destination from the feature flag at the moment of the click.
 */
package fr.lantabex.pulsar.contact.ui.main

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.domain.repository.ContactAgencyRepository
import fr.lantabex.pulsar.contact.ui.main.adapters.AgenciesAndCashMachine
import fr.lantabex.pulsar.contact.ui.main.adapters.CardBlocking
import fr.lantabex.pulsar.contact.ui.main.adapters.FrequentlyAskedQuestions
import fr.lantabex.pulsar.contact.ui.main.adapters.Header
import fr.lantabex.pulsar.contact.ui.main.adapters.MakeAppointment
import fr.lantabex.pulsar.contact.ui.main.adapters.Messaging
import fr.lantabex.pulsar.contact.ui.main.adapters.ReportBug
import fr.lantabex.pulsar.contact.ui.main.adapters.UsefulNumbers
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The contact hub: the customer's agency as its header (from [agencyRepository]), then the ways to
 * reach the bank. Messaging opens the module's web mailbox with MSI_WEBVIEW, the secure mailbox
 * otherwise.
 */
internal class ContactMainPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val agencyRepository: ContactAgencyRepository
) : AbstractPresenter<ContactMainContract.View>(scheduler), ContactMainContract.Presenter {

    override fun start() {
        // Two headers split the list: messaging, appointment and agencies fall under contact, and
        // card blocking, useful numbers, FAQ and bug report fall under help.
        getView().renderMenu(
            listOf(
                Header(stringFactoryOf(R.string.contact_menu_header_contact)),
                Messaging, MakeAppointment, AgenciesAndCashMachine,
                Header(stringFactoryOf(R.string.contact_menu_header_help)),
                CardBlocking, UsefulNumbers, FrequentlyAskedQuestions, ReportBug
            )
        )
    }

    /** The agency header is read again each time the screen comes back. */
    override fun onResume() {
        // The loader is shown before subscribing and hidden in both the success and error
        // callbacks, so either outcome takes it down.
        getView().showAgencyLoader()
        // The header's title is the agency name and its description embeds the same name; a
        // missing label gives empty text rather than an error.
        subscribe(agencyRepository.getAgency(), onSuccess = {
            val name = it.agency.identification?.label.orEmpty()
            getView().hideAgencyLoader()
            getView().showAgencyHeader(stringFactoryOf(name), stringFactoryOf(R.string.contact_agency_description, name))
        }, onError = {
            getView().hideAgencyLoader()
            getView().showAlternateContent()
        })
    }

    /**
     * The flag is read on each click rather than at start, so its current value decides the
     * destination without the menu being rebuilt.
     */
    override fun onMessagingClicked() = if (configuration.isFeatureEnabled(ContactFeatures.MSI_WEBVIEW)) {
        getView().navigateToMessaging()
    } else {
        getView().navigateToMailbox()
    }

    override fun usefulNumbersClicked() = getView().navigateToSupport()

    override fun onSupportAndBlockingProClicked() = getView().navigateToSupportAndBlockingPro()

    /**
     * The agencies-and-cash-machines row and the agency header both open the agency detail page.
     */
    override fun onAgenciesAndCashMachineClicked() = getView().navigateToAgencyDetail()

    override fun cardBlockingClicked() = getView().navigateToCardBlocking()

    override fun onAgencyClicked() = getView().navigateToAgencyDetail()

    override fun onMakeSuggestionClicked() = getView().goToMakeSuggestions()

    override fun onFrequentlyAskedQuestionsClicked() = getView().navigateToFrequentlyAskedQuestions()

    override fun onMakeAppointmentClicked() = getView().navigateToAppointmentBooking()

    override fun onReportBugClicked() = getView().navigateToReportBugIssue()
}
