package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterStrategy

/** The phone contacts whose name or a phone number contains the search, sorted by name. */
class PtoPContactFilteringStrategy : FilterStrategy<PhoneContact> {
    override fun filterPredicate(item: PhoneContact, searchInput: String): Boolean =
        item.name.contains(searchInput, ignoreCase = true) || item.phoneNumbers.any { it.replace(" ", "").contains(searchInput.replace(" ", "")) }

    override val sortingPredicate: Comparator<PhoneContact> get() = compareBy { it.name.lowercase() }
}
