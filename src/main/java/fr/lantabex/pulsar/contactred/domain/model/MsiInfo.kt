/*
 * Holds the agency, counsellor and client relation email addresses, each nullable.
 */
package fr.lantabex.pulsar.contactred.domain.model

data class MsiInfo(
    val agencyEmail: String?,
    val councellorEmail: String?,
    val clientRelationEmail: String?
)
