package fr.lantabex.pulsar.insurancesred.domain.model

/**
 * Represents a redirection within the application.
 */
interface Redirection {
    val redirectionModel: RedirectionModel?
}
