/*
 * Drives the EPI contact list: once phone contacts are loaded, it splits each contact into one
 * entry per number, indexes the entries by number hash, and asks the EPI service which hashes are
 * known proxies. Only matched contacts are kept, sorted, published and wrapped in a new async
 * filter. Search input goes through that filter, and its results come back through onFilterResult
 * to replace the shown list.
 */
package fr.lantabex.pulsar.transfer.ui.epicontactlist

import fr.lantabex.pulsar.sdk.authentication.datasource.EpiServiceCaller
import fr.lantabex.pulsar.sdk.authentication.datasource.request.EpiProxy
import fr.lantabex.pulsar.sdk.authentication.datasource.request.ProxyHash
import fr.lantabex.pulsar.sdk.authentication.datasource.response.EpiProxiesResponse
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.AsyncFilterWrapper
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.cryptography.EpiCryptoManager
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBasePresenter
import fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.PtoPContactFilteringStrategy
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import io.reactivex.rxjava3.core.Single

/**
 * Presenter handling the EPI contact list screen
 */
internal class EpiContactListPresenter(
    scheduler: SchedulerProvider,
    editTextUtils: EditTextUtils,
    transferCreationUseCase: TransferCreationUseCase,
    private val epiCryptoManager: EpiCryptoManager,
    private val epiServiceCaller: EpiServiceCaller
) : ContactListBasePresenter(
    scheduler,
    transferCreationUseCase,
    editTextUtils
), FilterResultCallback<PhoneContact> {

    /**
     * Maps a number hash back to its contact; if two contacts hash the same, the later one
     * overwrites the earlier, so duplicates collapse to one entry.
     */
    private val contactsByHash = mutableMapOf<String, PhoneContact>()

    /**
     * Rebuilt in both outcomes of onContactsLoaded, so searches run over the list that was last
     * published.
     */
    private var filterWrapper = AsyncFilterWrapper(
        contacts,
        this,
        PtoPContactFilteringStrategy()
    )

    /**
     * Indexes each contact by the hash of its first phone number.
     */
    private fun indexContactsByHash() {
        contacts.forEach{ contact ->
            val phoneNumber = contact.phoneNumbers.first()
            val hash = epiCryptoManager.hashPhoneNumber(phoneNumber)
            contactsByHash[hash] = contact
        }
    }

    /**
     * Requests an access token, then asks which of the hashed phone numbers are known proxies.
     */
    private fun requestEpiProxies(): Single<EpiProxiesResponse> =
        epiCryptoManager.createWalletJwt().let(epiServiceCaller::requestAccessToken)
            .flatMap {
                // Every indexed hash is sent at once in a single EpiProxy, and a null OAuth token
                // becomes an empty string through orEmpty.
                epiServiceCaller.fetchEpiContactList(
                    accessToken = it.oauthToken.orEmpty(),
                    epiProxy = contactsByHash.map { entry -> ProxyHash(entry.key) }.let(::EpiProxy)
                )
            }

    /**
     * If the [PhoneContact] has several phone numbers, split this multi-numbered contact into
     * several mono-numbered contacts.
     */
    private fun splitMultiNumberContacts() {
        val newList = mutableListOf<PhoneContact>()

        // For example, a contact with two numbers becomes two entries that share name, photo and
        // contactId, each with one number; contacts with one number are kept unchanged.
        contacts.forEach { contact ->
            if (contact.phoneNumbers.size > 1) {
                contact.phoneNumbers.forEach { phoneNumber ->
                    newList += PhoneContact(
                        name = contact.name,
                        phoneNumbers = listOf(phoneNumber),
                        photoUri = contact.photoUri,
                        contactId = contact.contactId
                    )
                }
            } else {
                newList += contact
            }
        }

        contacts = newList
    }

    /**
     * Shows either the list or the empty state, then hides the loader in both cases.
     */
    private fun publishContactList() = view.run {
        if (contacts.isNotEmpty()) {
            showContactList(contacts)
        } else {
            showEmptyState()
        }
        hideLoader()
    }

    override fun onFilterResult(filteredList: Set<PhoneContact>) {
        // Filter output replaces contacts, so later filtering and clicks use the filtered list.
        contacts = filteredList.toMutableList()
        publishContactList()
    }

    override fun filterContacts(searchInput: String) {
        filterWrapper.filter(searchInput)
    }

    override fun contactClicked(contact: PhoneContact) {
        // Each shown entry came from the split list, so its first number is the one to pay.
        createTransfer(contact, contact.phoneNumbers.first())
    }

    override fun onNewContactClicked() = view.openNavigation()

    override fun onContactsLoaded() {
        // Splitting must come before indexing so that every number of a multi-number contact gets
        // its own hash.
        splitMultiNumberContacts()
        indexContactsByHash()

        // On failure the list is emptied and published, so the view shows its empty state.
        subscribeSingle(
            single = requestEpiProxies(),
            onSuccess = { contacts: EpiProxiesResponse ->
                val validatedContacts = mutableListOf<PhoneContact>().apply {
                    // Keeps only contacts whose hash the service returned and ignores unknown
                    // hashes; a null indicators list yields an empty list, and sorting by name
                    // without diacritics runs only when more than one contact remains.
                    contacts.indicators?.forEach { proxies ->
                        contactsByHash[proxies.proxyHash]?.apply(::add)
                    }
                }
                this.contacts = validatedContacts
                this.contacts.takeIf { it.size > 1 }?.sortBy { removeDiacritics(it.name) }
                filterWrapper = AsyncFilterWrapper(
                    this.contacts,
                    this,
                    PtoPContactFilteringStrategy()
                )
                publishContactList()
            },
            onError = {
                contacts = mutableListOf()
                filterWrapper = AsyncFilterWrapper(
                    contacts,
                    this,
                    PtoPContactFilteringStrategy()
                )
                publishContactList()
            }
        )
    }
}
