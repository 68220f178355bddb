/*
 * Defines the MVP contract for the contact-list screen. The view reports readiness and user
 * actions (new-contact button, contact tap, search text, number choice) to the presenter. The
 * presenter drives the view's loader, list, empty and error states and the number chooser, and
 * asks it to format numbers, open navigation and close with a result.
 */
package fr.lantabex.pulsar.transfer.ui.common.contactlist

import fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface ContactListBaseContract {

    interface View : BaseView<Presenter> {
        fun loadContacts()
        fun showContactList(contactList: List<PhoneContact>)
        fun showEmptyState()
        fun showError()
        fun showLoader()
        fun hideLoader()
        fun showPhoneNumberChoice(contact: PhoneContact)
        fun formatPhoneNumber(phoneNumber: String): String
        fun closeWithResult()
        /** Opens the phone's screen where a contact is added. */
        fun openNavigation()
    }

    interface Presenter : BasePresenter<View> {
        fun onViewReady()
        fun onNewContactClicked()
        fun contactClicked(contact: PhoneContact)
        fun filterContacts(searchInput: String)
        fun createTransfer(contact: PhoneContact, phoneNumber: String)

        /**
         * The view supplies the resolver because it owns the content resolver, and the presenter
         * only subscribes to it.
         */
        fun loadContactList(contactResolver: ContactListResolver)
    }
}
