/*
 * Lists subscription states by their service ids.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model.documents

enum class DocumentsSubscriptionState(val id: String) {

    ACTIVE("Active"),

    CANCELED("Resiliee"),

    NON_ACTIVE("NonActive")
}

/**
 * Exact, case-sensitive id match; "ACTIVE" gives null.
 */
fun fromId(id: String): DocumentsSubscriptionState? {
    return DocumentsSubscriptionState.entries
        .firstOrNull { it.id == id }
}
