/*
 * Builds the postal address row of the user details list with a fixed title. The detail is the
 * address text, or a description string when the address or its text is null or empty.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.model.PostalAddress
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringResFactory

data class AddressEntry(private val postalAddress: PostalAddress?) : UserDetailsEntry(R.string.user_details_title_postal_address,
        (if ((postalAddress?.address?.length ?: 0) > 0) {
            postalAddress?.address.asStringFactory()
        } else {
            R.string.user_details_description_postal_address.asStringResFactory()
        }))
