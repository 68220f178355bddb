/*
 * Pairs the send-report screen's view and presenter. View lists what the presenter may ask of the
 * screen: error labels, date and time text, pickers, the email composer, loading state and
 * navigation. Presenter lists the user actions the screen forwards.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.send

import fr.lantabex.pulsar.contact.domain.model.reportbug.MailParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface ReportBugSendContract {

    interface View : BaseView<Presenter> {
        fun setDateErrorVisible(shouldDisplay: Boolean)
        fun setConnectionErrorVisible(shouldDisplay: Boolean)
        fun setInternetErrorVisible(shouldDisplay: Boolean)
        fun setProblemErrorVisible(shouldDisplay: Boolean)
        fun setDate(date: String)
        fun setTime(time: String)
        /**
         * The callback receives the chosen option's label and whether it is now checked.
         */
        fun setConnectionTypeListeners(onConnectionTypeChoiceClicked: (String, Boolean) -> Unit)
        fun setTimeErrorVisible(shouldDisplay: Boolean)
        /**
         * The date is a picker selection in milliseconds; the callback may receive null.
         */
        fun showDatePicker(date: Long, onDateSelected: (Long?) -> Unit)
        /**
         * The callback receives the hour and minute picked on the shown clock.
         */
        fun showTimePicker(hour: Int, minute: Int, onTimeSelected: (Int, Int) -> Unit)
        fun openEmail(mailParameters: MailParameters)
        /**
         * The callback receives the position of the chosen answer in the given list.
         */
        fun initIssueFrequencyAnswers(answers: List<StringFactory>, onIssueFrequencyClicked: (Int) -> Unit)
        fun initOnWebsiteAnswers(answers: List<StringFactory>, onWebsiteChoiceClicked: (Int) -> Unit)
        fun resetCheckbox()
        fun showLoading()
        fun hideLoading()
        fun navigateToLoginAssistance()
        fun navigateToMain()
    }

    interface Presenter : BasePresenter<View> {
        fun onDateClicked()
        fun onTimeClicked()
        fun onSendClicked()
        /**
         * Called when the email app returns and also when the exit dialog is confirmed.
         */
        fun onEmailResultReceived()
        /**
         * Also called with false after resetCheckbox unchecks the box.
         */
        fun onSameDayToggled(isChecked: Boolean)
    }
}
