package fr.lantabex.pulsar.sdk.domain.model.userfeatures

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The display features a user has seen, by name, with whether each is on; stored as JSON.
 */
data class UserDisplayFeatures @JsonCreator constructor(
    @JsonProperty("features") var features: Map<String, Boolean> = emptyMap()
)
