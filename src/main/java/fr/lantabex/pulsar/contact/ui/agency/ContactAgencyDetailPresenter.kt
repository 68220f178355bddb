/*
 * Loads the agency through the repository, keeps it in [agency] and pushes each part of the page
 * to the view in one pass. The click handlers later read the phone, address, coordinates and
 * e-mail from that same stored object. start returns early once an agency is stored, so the page
 * is not reloaded. A failed load leaves agency null, so the next start tries again. The default
 * today lambda turns Calendar's day of week into a two-letter code, which is compared with each
 * open day's dayType code.
 */
package fr.lantabex.pulsar.contact.ui.agency

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.domain.repository.ContactAgencyRepository
import fr.lantabex.pulsar.contact.ui.agency.adapter.Call
import fr.lantabex.pulsar.contact.ui.agency.adapter.MakeAppointment
import fr.lantabex.pulsar.contact.ui.agency.adapter.SendMessage
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.AgencyOpenDaysItemBapi
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.util.Calendar

/**
 * The customer's agency page, from [repository]: the adviser (or the agency's name) as title, the
 * address, today's opening, the week's opening days and the menu (message, appointment, call).
 * [today] gives the day code of today (MO, TU, ... SU, the bank's day types).
 */
class ContactAgencyDetailPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val repository: ContactAgencyRepository,
    private val today: () -> String = { DAY_CODES[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] }
) : AbstractPresenter<ContactAgencyDetailContract.View>(scheduler), ContactAgencyDetailContract.Presenter {

    private var agency: ContactAgencyRepository.ContactAgency? = null

    // Empty when no agency is loaded or it has no number; an empty phone takes the Call row out of
    // the menu.
    private val phone get() = agency?.agency?.communicationData?.phoneNumber.orEmpty()

    // The location lines are joined with single spaces, so ["A", "B"] gives "A B". The result is
    // empty when there is no agency or no lines.
    private val address
        get() = agency?.agency?.addressInformations?.address?.location.orEmpty().joinToString(" ")

    override fun start() {
        if (agency != null) return
        subscribe(repository.getAgency(), onSuccess = ::showAgency, onError = { getView().showAgencyError() })
    }

    private fun showAgency(loaded: ContactAgencyRepository.ContactAgency) {
        // Stored first, because the address getter used below and every click handler read
        // [agency].
        agency = loaded
        val view = getView()
        val agencyLabel = stringFactoryOf(loaded.agency.identification?.label.orEmpty())
        view.setToolbarTitle(R.string.contact_agency_title)
        val advisor = loaded.identification.advisor?.label.orEmpty()
        // A non-blank adviser label heads the page with the agency beneath it; otherwise the
        // agency name becomes the title with a no-adviser description.
        if (advisor.isNotBlank()) view.setAdvisorAndAgency(advisor, agencyLabel)
        else view.setTitleAndDescription(agencyLabel, R.string.contact_agency_no_advisor)
        view.setAgencyAddress(agencyLabel, address)
        val communication = loaded.agency.communicationData
        // && binds tighter than ||, so the map button shows when both coordinates are present, or
        // else when the address has any text.
        view.setGeolocationVisible(communication?.latitude != null && communication.longitude != null || address.isNotEmpty())
        val days = loaded.agency.openDays?.openDaysItem.orEmpty()
        // Today's entry is the first whose code equals today(); with no match, or an openIndicator
        // that is false or null, the page shows closed with no closing hour.
        val todays = days.firstOrNull { it.dayType?.code == today() }
        if (todays?.openIndicator == true) {
            view.setTextAndClosingHour(stringFactoryOf(R.string.contact_agency_open), stringFactoryOf(R.string.contact_agency_closing, todays.closingTime.orEmpty()))
        } else {
            view.setTextAndClosingHour(stringFactoryOf(R.string.contact_agency_closed), null)
        }
        if (days.any { it.appointmentOnlyIndicator == true }) view.showAppointmentIndicator()
        // listOfNotNull drops the Call row when the phone is empty, which leaves two rows instead
        // of three.
        view.showMenu(listOfNotNull(
            SendMessage(stringFactoryOf(R.string.contact_agency_send_message), R.drawable.picto_nouveau_message),
            MakeAppointment(stringFactoryOf(R.string.contact_menu_appointment), R.drawable.picto_assistance),
            phone.takeIf { it.isNotEmpty() }?.let { Call(stringFactoryOf(R.string.contact_agency_call), stringFactoryOf(it), R.drawable.picto_assistance) }
        ))
        // With no opening days the details block is hidden instead of an empty list being shown.
        if (days.isEmpty()) view.hideAgencyDetails() else view.showOpenDays(days.map { AgencyOpenDaysUi(it.dayType?.label.orEmpty(), hours(it)) })
        view.hideLoader(true)
    }

    // Missing opening or closing times become empty text; a day not marked open reads as closed.
    private fun hours(day: AgencyOpenDaysItemBapi) =
        if (day.openIndicator == true) stringFactoryOf(R.string.contact_agency_hours, day.openingTime.orEmpty(), day.closingTime.orEmpty())
        else stringFactoryOf(R.string.contact_agency_closed)

    override fun onGeolocationClick() {
        val communication = agency?.agency?.communicationData
        val latitude = communication?.latitude
        val longitude = communication?.longitude
        // Coordinates come first. Without them the joined address is used, and the visibility rule
        // in showAgency keeps that address non-empty whenever the button is shown.
        if (latitude != null && longitude != null) getView().openMap(latitude, longitude) else getView().openAddressInMap(address)
    }

    /** A mail to the agency with MAIL, else a secure message. */
    override fun sendMessageClicked() {
        val email = agency?.agency?.communicationData?.email.orEmpty()
        // A direct mail needs both the MAIL feature and a non-empty agency e-mail; otherwise the
        // secure mailbox opens.
        if (configuration.isFeatureEnabled(ContactFeatures.MAIL) && email.isNotEmpty()) {
            getView().sendEmail(email, stringFactoryOf(""))
        } else {
            getView().openMail()
        }
    }

    override fun makeAppointmentClicked() = getView().openAppointmentBooking()

    override fun callClicked() = getView().callPhone(phone)

    override fun onOptimalCallClicked() = getView().callPhoneAndDismiss(phone)

    override fun onOptimalCallCanceled() = getView().dismissScheduleDialog()

    override fun getCurrentScreenTagName() = "contact_application_Pageload_agence"

    private companion object {
        /**
         * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers the days from Sunday
         * as 1 to Saturday as 7.
         */
        val DAY_CODES = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
    }
}
