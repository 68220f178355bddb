/*
 * Models a person as three nullable parts: identification, communication and a list of group
 * memberships. Jackson binds each part to the JSON key named in its annotation.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v3

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.GroupMembershipsItemBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v2.CommunicationBapiV2
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v2.PersonIdentificationBapiV2
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * As a data class, its equals, hashCode and copy cover only these three constructor properties.
 */
data class PersonBapiV3(
        @JsonProperty("identification")
        val identification: PersonIdentificationBapiV2? = PersonIdentificationBapiV2(),
        @JsonProperty("communication")
        val communication: CommunicationBapiV2? = CommunicationBapiV2(),
        @JsonProperty("groupMembersShips") val groupMembersShips: List<GroupMembershipsItemBapi>? = emptyList()
) : HalSingleResource()
