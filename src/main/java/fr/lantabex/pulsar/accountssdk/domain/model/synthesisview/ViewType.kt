package fr.lantabex.pulsar.accountssdk.domain.model.synthesisview

/**
 * The kind of a tab of the synthesis: CUSTOM is one the customer made.
 */
enum class ViewType {
    CUSTOM
}
