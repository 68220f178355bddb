/*
 * Builds the email row. The detail is the media reference, or an empty string when it is missing,
 * and hasSecureMobile feeds MediaAdapter's warning logic.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory

data class EmailEntry(val media: Media?,
                      val hasSecureMobile: Boolean) : UserDetailsEntry(R.string.user_details_title_email,
        ((if ((media?.reference?.length ?: 0) > 0) media?.reference else "").asStringFactory()))
