package fr.lantabex.pulsar.accounts.domain.model

/**
 * Represents a contextual suggestion
 *
 * @property text the text to display
 * @property id the ID of the suggestion
 * @property type the type of suggestion (label, category or tag)
 */
data class TransactionSuggestion(
    val text: String,
    val id: Int,
    val type: TransactionSuggestionType
)
