package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.accounts.R

/**
 * Enum that represent the type of the suggestion
 *
 * @property textResource the resource to map from the enum value
 */
enum class TransactionSuggestionType(val textResource: Int) {
    LABEL(R.string.account_pulsar_suggestion_label),
    CATEGORY(R.string.account_pulsar_suggestion_category),
    TAG(R.string.account_pulsar_suggestion_tag);

    companion object {
        /**
         * Description and Merchant both map to LABEL, and Tag and Comment to TAG. Matching is
         * case-sensitive; null or unknown input returns null.
         */
        fun fromString(type: String?): TransactionSuggestionType? = when (type) {
            "Description" -> LABEL
            "Merchant" -> LABEL
            "Category" -> CATEGORY
            "Tag" -> TAG
            "Comment" -> TAG
            else -> null
        }
    }
}
