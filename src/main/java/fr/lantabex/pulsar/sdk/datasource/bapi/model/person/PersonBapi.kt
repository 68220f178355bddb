/*
 * Wraps a person's identification, communication and group memberships, read from the JSON key
 * person.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Defaults to an empty PersonIdentifierBapi, whose fields are all null or an empty list.
 */
data class PersonBapi @JsonCreator constructor(
        @JsonProperty("person") val personIdentifier: PersonIdentifierBapi = PersonIdentifierBapi()
) : HalSingleResource()
