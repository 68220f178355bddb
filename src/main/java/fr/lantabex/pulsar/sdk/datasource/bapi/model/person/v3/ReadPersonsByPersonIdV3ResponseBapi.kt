/*
 * Wraps a single PersonBapiV3 under the JSON key "person". It defaults to a PersonBapiV3 built
 * entirely from that class's own defaults.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v3

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class ReadPersonsByPersonIdV3ResponseBapi(
    @JsonProperty("person") val person: PersonBapiV3? = PersonBapiV3()
): HalSingleResource()
