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
class EpiContactListPresenter(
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
     * Keyed by phone-number hash. A later contact with the same number replaces the earlier one.
     */
    private val contactsByHash = mutableMapOf<String, PhoneContact>()

    /**
     * Holds the list it was built with, so it is rebuilt whenever the list is replaced.
     */
    private var filterWrapper = AsyncFilterWrapper(
        getContacts(),
        this,
        PtoPContactFilteringStrategy()
    )

    /**
     * Indexes each contact by the hash of its first phone number.
     */
    private fun indexContactsByHash() {
        getContacts().forEach{ contact ->
            val phoneNumber = contact.phoneNumber.first()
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
                // A missing token is sent as an empty string.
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
        // A contact with two numbers becomes two entries sharing name, nickname, icon and
        // contactId.
        val newList = mutableListOf<PhoneContact>()

        getContacts().forEach { contact ->
            if (contact.phoneNumber.size > 1) {
                contact.phoneNumber.forEach { phoneNumber ->
                    newList += PhoneContact(
                        name = contact.name,
                        nickname = contact.nickname,
                        phoneNumber = mutableListOf(phoneNumber),
                        icon = contact.icon,
                        contactId = contact.contactId
                    )
                }
            } else {
                newList += contact
            }
        }

        setContacts(newList)
    }

    /**
     * Loading is hidden whether the list or the empty box is shown.
     */
    private fun publishContactList() = requireView().run {
        if (getContacts().isNotEmpty()) {
            displayContactList(getContacts())
        } else {
            displayEmptyContactList()
        }
        hideLoading()
    }

    override fun onFilterResult(filteredList: Set<PhoneContact>) {
        // The set drops duplicates and its iteration order becomes the list order.
        setContacts(filteredList.toMutableList())
        publishContactList()
    }

    override fun onSearchInputChanged(searchInput: String) {
        filterWrapper.filter(searchInput)
    }

    override fun onContactSelected(contact: PhoneContact) {
        // After the split each contact carries a single number.
        selectContact(contact, contact.phoneNumber.first())
    }

    override fun onAddContactClicked() = requireView().openNavigation()

    override fun displayContactListResult() {
        // Split must run before hashing, otherwise only the first number of a multi-number contact
        // would be checked.
        splitMultiNumberContacts()
        indexContactsByHash()

        // Only contacts whose hash the service returns are kept, sorted by normalized nickname. On
        // error the list is emptied so the empty box appears.
        subscribeSingle(
            callable = requestEpiProxies(),
            onSuccess = { contacts: EpiProxiesResponse ->
                val validatedContacts = mutableListOf<PhoneContact>().apply {
                    // A null indicator list yields no contacts. Hashes the service returns that
                    // are not in the map are skipped.
                    contacts.indicators?.forEach { proxies ->
                        contactsByHash[proxies.proxyHash]?.apply(::add)
                    }
                }
                setContacts(validatedContacts)
                getContacts().takeIf { it.size > 1 }?.sortBy { normalizeName(it.nickname) }
                filterWrapper = AsyncFilterWrapper(
                    getContacts(),
                    this,
                    PtoPContactFilteringStrategy()
                )
                publishContactList()
            },
            onError = {
                setContacts(mutableListOf())
                filterWrapper = AsyncFilterWrapper(
                    getContacts(),
                    this,
                    PtoPContactFilteringStrategy()
                )
                publishContactList()
            }
        )
    }
}
