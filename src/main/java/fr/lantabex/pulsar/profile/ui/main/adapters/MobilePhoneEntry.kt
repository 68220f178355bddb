/*
 * Builds the mobile phone row. The detail is the media reference or an empty string, and
 * hasSecureMobile drives MediaAdapter's warning.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory

data class MobilePhoneEntry(val media: Media?,
                            val hasSecureMobile: Boolean) : UserDetailsEntry(R.string.user_details_title_mobile_phone,
        ((if ((media?.reference?.length ?: 0) > 0) media?.reference else "").asStringFactory()))
