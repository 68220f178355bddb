package fr.lantabex.pulsar.directdebit.domain.model

/**
 * What a mandate opposition covers; ALL opposes every direct debit of the mandate.
 */
enum class MandateOppositionType {
    ALL
}
