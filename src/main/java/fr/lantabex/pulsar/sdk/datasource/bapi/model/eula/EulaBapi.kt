/*
 * Decodes a title and a list of EulaItemBapi entries from JSON as a HAL single resource; the
 * "items" key fills topics.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.eula

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

class EulaBapi @JsonCreator constructor(
    @JsonProperty("title")
    val title: String,

    @JsonProperty("items")
    val topics: List<EulaItemBapi>
) : HalSingleResource()
