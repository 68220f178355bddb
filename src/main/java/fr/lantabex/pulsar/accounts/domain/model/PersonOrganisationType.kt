/*
 * Holds the code string that marks the person organisation type.
 */
package fr.lantabex.pulsar.accounts.domain.model

object PersonOrganisationType {
    val personTypeCode = "1"
}
