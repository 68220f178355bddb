/*
 * Enumerates the two reasons a user is sent to an advisor, each with a numeric id plus title and
 * description string resources.
 */
package fr.lantabex.pulsar.securpass.ui.call.type

import androidx.annotation.StringRes
import fr.lantabex.pulsar.securpass.R

enum class ContactAdvisorType(val id: Int, @StringRes val titleResource: Int, @StringRes val descriptionResource: Int) {
    NO_ELIGIBLE_SECURPASS(0, R.string.contact_advisor__no_eligible_title, R.string.contact_advisor__no_eligible_text),

    NOT_MY_PHONE(1, R.string.contact_advisor__not_my_phone_title, R.string.contact_advisor__not_my_phone_text);

    companion object {
        /**
         * Any unmatched id falls back to NO_ELIGIBLE_SECURPASS; for example, fromId(5) returns it.
         */
        fun fromId(id: Int): ContactAdvisorType = values().firstOrNull { it.id == id } ?: NO_ELIGIBLE_SECURPASS
    }
}
