/*
 * Groups a person's identification, communication and group memberships into the object that
 * PersonBapi holds under its person key.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * The two single objects default to null and the list to empty, so callers must null-check
 * identification and communication but can iterate groupMemberships directly.
 */
data class PersonIdentifierBapi @JsonCreator constructor(
        @JsonProperty("identification") val identification: IdentificationBapi? = null,
        @JsonProperty("communication") val communication: CommunicationBapi? = null,
        @JsonProperty("groupMemberships") val groupMemberships: List<GroupMembershipBapi> = emptyList()
) : HalSingleResource()
