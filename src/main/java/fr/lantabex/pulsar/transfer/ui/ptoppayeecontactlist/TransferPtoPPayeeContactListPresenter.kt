/*
 * Presents the person-to-person contact list: loaded or filtered contacts are sorted by name,
 * deduplicated by contact id and pushed to the view, or an error panel is shown when none remain.
 * Search text goes to an asynchronous filter wrapper, whose result replaces the stored contacts
 * and reruns the same display step. Taps either start a transfer directly or ask which number to
 * use.
 */
package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.AsyncFilterWrapper
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBasePresenter
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils

/**
 * presenter de TransferPtoPPayeeContactListActivity
 */
internal class TransferPtoPPayeeContactListPresenter(
    scheduler: SchedulerProvider,
    editTextUtils: EditTextUtils,
    transferCreationUseCase: TransferCreationUseCase
) : ContactListBasePresenter(scheduler, transferCreationUseCase, editTextUtils), FilterResultCallback<PhoneContact> {

    /**
     * Filter results come back through onFilterResult on this presenter.
     */
    private val filterWrapper = AsyncFilterWrapper(contacts, this, PtoPContactFilteringStrategy())

    override fun onContactsLoaded() {

        // Sort the contacts by name before displaying them
        contacts.run {
            // Lists with zero or one entry are already in order.
            if (size > 1) {
                sortWith(
                    Comparator { o1, o2 ->
                        compareValues(o1.name, o2.name)
                    }
                )
            }
        }

        val view = getView()

        if (contacts.isNotEmpty()) {
            // Only the deduplicated copy reaches the view; two entries sharing one contactId show
            // once, while the stored list keeps both.
            contacts
                .distinctBy { it.contactId }.also { distinctContacts ->
                    view.showContactList(distinctContacts)
                }
        } else {
            view.showError()
        }
        view.hideLoader()
    }

    override fun filterContacts(searchInput: String) {
        filterWrapper.filter(searchInput)
    }

    override fun onFilterResult(filteredList: Set<PhoneContact>) {
        // The filtered set replaces the stored list before redisplay, so search results are sorted
        // and deduplicated too.
        contacts = filteredList.toMutableList() as ArrayList<PhoneContact>
        onContactsLoaded()
    }

    override fun contactClicked(contact: PhoneContact) {
        // Exactly one number starts the transfer at once; zero or several numbers open the number
        // choice.
        if (contact.phoneNumbers.size == 1) {
            createTransfer(contact, contact.phoneNumbers[0])
        } else {
            getView().showPhoneNumberChoice(contact)
        }
    }

    override fun onNewContactClicked() {
        getView().showEmptyState()
    }
}
