/*
 * Defines the MVP contract for the contact screen. The presenter receives user events, such as row
 * and agency clicks and resume, and answers by calling the View's rendering and navigation
 * commands.
 */
package fr.lantabex.pulsar.contact.ui.main

import fr.lantabex.pulsar.contact.ui.main.adapters.ContactMenuEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface ContactMainContract {

    interface Presenter : BasePresenter<View> {

        fun onMessagingClicked()

        fun usefulNumbersClicked()

        fun onSupportAndBlockingProClicked()

        fun onAgenciesAndCashMachineClicked()

        fun cardBlockingClicked()

        fun onAgencyClicked()

        fun onMakeSuggestionClicked()

        fun onFrequentlyAskedQuestionsClicked()

        /**
         * Called from the activity's onResume on every resume.
         */
        fun onResume()

        fun onMakeAppointmentClicked()

        fun onReportBugClicked()
    }

    interface View : BaseView<Presenter> {

        /**
         * The list order becomes the row order; each entry is mapped to its row adapter by the
         * activity.
         */
        fun renderMenu(adapterMenuList: List<ContactMenuEntry>)

        fun navigateToAgencyDetail()

        fun navigateToCardBlocking()

        fun navigateToSupport()

        fun navigateToMailbox()

        fun navigateToMessaging()

        fun navigateToAppointmentBooking()

        fun navigateToFrequentlyAskedQuestions()

        fun navigateToSupportAndBlockingPro()

        /**
         * Navigate to the MakeSuggestion feature.
         *
         * @param age forwarded to the navigation provider
         */
        fun goToMakeSuggestions(age: String = "")

        /**
         * Paired with hideAgencyLoader, which brings the content back once the shimmer stops.
         */
        fun showAgencyLoader()

        fun hideAgencyLoader()

        fun showAgencyHeader(
            title: StringFactory,
            accessibilityDescription: StringFactory
        )

        /**
         * showMainContent and showAlternateContent each hide the other container, so only the last
         * one called takes effect.
         */
        fun showMainContent()

        fun showAlternateContent()

        fun navigateToReportBugIssue()
    }
}
