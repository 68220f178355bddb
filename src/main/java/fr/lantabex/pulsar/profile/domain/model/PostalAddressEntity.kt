package fr.lantabex.pulsar.profile.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.AddressIdentificationBapi

/**
 * One postal address of the person, as the BAPI identifies it.
 */
data class PostalAddressEntity(val addressId: AddressIdentificationBapi)
