package fr.lantabex.pulsar.contact.ui.agency

import fr.lantabex.pulsar.contact.ui.agency.adapter.AgencyMenuEntry
import fr.lantabex.pulsar.contact.ui.agency.adapter.OptimalInformationDialogItem
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The customer's agency page: the presenter reads the agency and says what to show; the screen
 * shows it and opens the map, the dialer, the mail or the appointment booking when asked.
 */
interface ContactAgencyDetailContract {

    interface View : BaseView<Presenter> {
        fun setGeolocationVisible(isVisible: Boolean)
        fun setGeolocationImage(image: Int)
        fun openAppointmentBooking()
        fun showAppointmentIndicator()
        fun openMail()
        fun openMap(latitude: Double, longitude: Double)
        fun openAddressInMap(address: String)
        fun callPhone(phoneNumber: String)
        fun callPhoneAndDismiss(phoneNumber: String)
        fun sendEmail(emailRecipient: String, body: StringFactory)
        fun setTextAndClosingHour(text: StringFactory, closingHour: StringFactory?)
        fun setAdvisorAndAgency(advisorLabel: String, agencyLabel: StringFactory)
        fun setTitleAndDescription(title: StringFactory, description: Int)
        fun hideLoader(showContactContent: Boolean)
        fun stopLoading()
        fun setToolbarTitle(title: Int)
        fun showAgencyError()
        fun hideAgencyDetails()
        fun setAgencyAddress(agencyLabel: StringFactory?, address: String)
        fun showMenu(adapterMenuList: List<AgencyMenuEntry>)
        fun showOpenDays(openDaysList: List<AgencyOpenDaysUi>)
        fun showSchedule(scheduleItems: List<OptimalInformationDialogItem>)
        fun dismissScheduleDialog()
    }

    interface Presenter : BasePresenter<View> {
        fun onGeolocationClick()
        fun sendMessageClicked()
        fun makeAppointmentClicked()
        fun callClicked()
        fun onOptimalCallClicked()
        fun onOptimalCallCanceled()
        fun getCurrentScreenTagName(): String
    }
}

/** One opening day of the agency: the day and its hours. */
data class AgencyOpenDaysUi(val day: String, val hours: StringFactory)
