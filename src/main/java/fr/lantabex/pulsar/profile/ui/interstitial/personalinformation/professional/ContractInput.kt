/*
 * Maps a label string to one of three contract field entries, comparing both after normalized() so
 * the lookup depends on normalized forms, not raw text.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.professional

import fr.lantabex.pulsar.sdk.utils.extension.kotlin.normalized

enum class ContractInput(val label: String) {
    EMPLOYER_NAME("employerName"),
    HIRING_DATE("hiringDate"),
    ENDING_DATE("endDate");

    companion object {
        /**
         * Returns the first entry whose normalized label equals the normalized argument, or null
         * if none matches.
         */
        fun findByLabel(label: String): ContractInput? {
            for (input in entries) {
                if (label.normalized() == input.label.normalized()) return input
            }
            return null
        }
    }
}
