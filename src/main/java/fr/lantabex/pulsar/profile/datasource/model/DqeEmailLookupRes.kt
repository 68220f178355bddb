/*
 * Wraps the lookup response, whose single result sits under JSON key "1", or is null when absent.
 */
package fr.lantabex.pulsar.profile.datasource.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class DqeEmailLookupRes @JsonCreator constructor(
    @JsonProperty("1") val lookup: DqeEmailLookup? = null
)
