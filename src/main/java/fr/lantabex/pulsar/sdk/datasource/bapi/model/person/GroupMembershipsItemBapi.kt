/*
 * Reads groupMembership as a typology object rather than a string, defaulting to one built from
 * two empty strings instead of null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

data class GroupMembershipsItemBapi(
    @JsonProperty("groupMembership")
    val groupMembership: ShortTypologyBapi? = ShortTypologyBapi("", "")
)
