/*
 * An optional postal address plus latitude and longitude; every field may be null, and coordinates
 * are kept as strings.
 */
package fr.lantabex.pulsar.accounts.domain.model

data class Address (
        val streetLine1: String?,
        val streetLine2: String?,
        val city: String?,
        val postalCode: String?,
        val country: String?,
        val countryCode: String?,
        val latitude: String?,
        val longitude: String?
)
