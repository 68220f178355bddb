/*
 * Builds the land line phone row. The detail is the media reference when it is non-empty,
 * otherwise a description string, so a null media or reference still gives displayable text.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringResFactory

data class LandLinePhoneEntry(val media: Media?) : UserDetailsEntry(R.string.user_details_title_land_line_phone,
        (if ((media?.reference?.length ?: 0) > 0) {
            media?.reference.asStringFactory()
        } else {
            R.string.user_details_description_land_line_phone.asStringResFactory()
        }))
