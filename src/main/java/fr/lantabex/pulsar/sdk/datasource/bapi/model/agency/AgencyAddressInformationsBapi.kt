/*
 * Jackson model for where an agency is: its town, the town's label and a nested AddressBapi, all
 * optional.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.AddressBapi

data class AgencyAddressInformationsBapi(
    @JsonProperty("town")
    val town: String? = null,
    @JsonProperty("townLabel")
    val townLabel: String? = null,
    @JsonProperty("address")
    val address: AddressBapi? = null
)
